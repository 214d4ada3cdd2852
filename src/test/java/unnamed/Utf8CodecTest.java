/*
 * Checks that both Utf8Codec variants, built with 0 and with 1, encode into a byte range and
 * decode from one exactly as the JDK's UTF-8 does. They must also reject malformed bytes with
 * CodingException and lone surrogates with SurrogateException, and fail with
 * ArrayIndexOutOfBoundsException when the range is too small.
 */
package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import org.junit.Test;

public class Utf8CodecTest {
    /**
     * Every test loops over both variants, so each must behave the same.
     */
    private static final Utf8Codec[] VARIANTS = {new Utf8Codec(0), new Utf8Codec(1)};

    @Test
    public void bothVariantsEncodeAndDecodeOneToFourByteCharacters() throws Exception {
        // One character each of 1, 2, 3 and 4 UTF-8 bytes, 10 bytes in all; the last is a
        // surrogate pair in Java.
        String text = "aé€😀";
        byte[] expected = text.getBytes(UTF_8);
        for (Utf8Codec codec : VARIANTS) {
            byte[] buffer = new byte[30];
            // encode returns the index after the last byte written, not a count: 10 + 10 = 20,
            // which exactly fills the range up to 20.
            assertEquals(10 + expected.length, codec.encode(text, buffer, 10, 20));
            assertArrayEquals(expected, Arrays.copyOfRange(buffer, 10, 10 + expected.length));
            assertEquals(text, codec.decode(buffer, 10, expected.length));
            // "aé" takes 1 + 2 bytes, so writing from 10 ends at 13.
            assertEquals(13, codec.encode("aé", buffer, 10, 20));
        }
    }

    @Test
    public void malformedBytesThrowCodingException() {
        byte[][] malformed = {
                {(byte) 0x80},                                  // stray continuation byte
                {(byte) 0xC3, (byte) 0x41},                     // lead byte without continuation
                {(byte) 0xC0, (byte) 0xAF},                     // overlong form
                {(byte) 0xE2, (byte) 0x82},                     // cut sequence
                {(byte) 0xED, (byte) 0xA0, (byte) 0x80},        // encoded surrogate
                {(byte) 0xF4, (byte) 0x90, (byte) 0x80, (byte) 0x80}, // past U+10FFFF
        };
        for (Utf8Codec codec : VARIANTS) {
            for (byte[] bytes : malformed) {
                assertThrows(CodingException.class, () -> codec.decode(bytes, 0, bytes.length));
            }
        }
    }

    @Test
    public void unpairedSurrogateAndTooSmallRangeAreRejected() {
        for (Utf8Codec codec : VARIANTS) {
            // A high surrogate at the end, with nothing to pair with.
            assertThrows(SurrogateException.class, () -> codec.encode("a\uD83D", new byte[8], 0, 8));
            // A low surrogate with no high surrogate before it.
            assertThrows(SurrogateException.class, () -> codec.encode("\uDE00b", new byte[8], 0, 8));
            // "aé" needs 3 bytes but the range 0 to 2 holds 2.
            assertThrows(ArrayIndexOutOfBoundsException.class, () -> codec.encode("aé", new byte[8], 0, 2));
            // The pair encodes to 4 bytes while the range holds 3.
            assertThrows(ArrayIndexOutOfBoundsException.class, () -> codec.encode("😀", new byte[8], 0, 3));
        }
    }
}
