/*
 * Converts between strings and UTF-8 bytes with two implementations chosen by variant. Variant 0
 * uses plain array indexing; any other value decodes with the String constructor and encodes
 * through UnsafeWriter. Both decoders reject malformed input with CodingException.invalidUtf8.
 * Both encoders throw SurrogateException for an unpaired surrogate and
 * ArrayIndexOutOfBoundsException when the output range is too small. encode returns the index just
 * past the last byte written, not a byte count.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class Utf8Codec extends Codec {
    /**
     * 0 selects the array-indexed code paths; every other value selects the String and
     * UnsafeWriter paths.
     */
    public final int variant;

    public Utf8Codec(final int variant) {
        super();
        this.variant = variant;
    }

    @Override
    public final String decode(final byte[] bytes, int offset, final int size) throws CodingException {
        switch (this.variant) {
            default: {
                final Charset charset = StandardCharsets.UTF_8;
                // The String constructor replaces malformed bytes with U+FFFD instead of throwing.
                final String s = new String(bytes, offset, size, charset);
                // A replacement character is only accepted if it was really present in the input
                if (s.indexOf(65533) >= 0 && !Arrays.equals(s.getBytes(charset), Arrays.copyOfRange(bytes, offset, size + offset))) {
                    throw CodingException.invalidUtf8();
                }
                return s;
            }
            case 0: {
                // The OR of the three values is negative exactly when one of them is negative, so
                // this single test rejects a negative offset, a negative size, or a range past the
                // end of the array.
                if ((offset | size | bytes.length - offset - size) < 0) {
                    throw new ArrayIndexOutOfBoundsException(String.format("buffer length=%d, index=%d, size=%d", bytes.length, offset, size));
                }
                final int limit = offset + size;
                // size chars are always enough, because no UTF-8 sequence yields more UTF-16 chars
                // than it has bytes (four bytes give two chars).
                final char[] chars = new char[size];
                int count = 0;
                // Leading ASCII bytes are copied directly
                while (offset < limit) {
                    final byte b = bytes[offset];
                    if (b < 0) {
                        break;
                    }
                    offset++;
                    chars[count] = (char) b;
                    count++;
                }
                // Each pass reads a lead byte and branches on its signed value: non-negative means
                // ASCII, below -32 means two bytes, below -16 means three bytes, and anything else
                // means four bytes.
                while (offset < limit) {
                    int next = offset + 1;
                    final byte first = bytes[offset];
                    if (first >= 0) {
                        chars[count++] = (char) first;
                        // After one ASCII byte, any following run of ASCII bytes is copied in a
                        // tight inner loop before the next branch.
                        while (next < limit) {
                            final byte b = bytes[next];
                            if (b < 0) {
                                break;
                            }
                            next++;
                            chars[count++] = (char) b;
                        }
                        offset = next;
                        continue;
                    }
                    if (first < -32) {
                        // Two-byte sequence
                        if (next >= limit) {
                            throw CodingException.invalidUtf8();
                        }
                        offset += 2;
                        final byte second = bytes[next];
                        // Lead bytes below -62 (0xC2) are rejected: 0xC0 and 0xC1 would give
                        // overlong forms, and -128 to -65 are stray continuation bytes.
                        if (first < -62 || ByteUtils.isNotTrailingByte(second)) {
                            throw CodingException.invalidUtf8();
                        }
                        // For example, bytes 0xC3 0xA9 give (0x03 << 6) | 0x29 = 0xE9, which is
                        // 'é'.
                        chars[count++] = (char) (second & 0x3F | (first & 0x1F) << 6);
                        continue;
                    }
                    if (first < -16) {
                        // Three-byte sequence
                        if (next >= limit - 1) {
                            throw CodingException.invalidUtf8();
                        }
                        final int thirdIndex = offset + 2;
                        final byte second = bytes[next];
                        offset += 3;
                        final byte third = bytes[thirdIndex];
                        // After 0xE0 the second byte must be at least 0xA0 to exclude overlong
                        // forms. After 0xED it must be below 0xA0, which rejects the surrogate
                        // code points U+D800 to U+DFFF.
                        if (ByteUtils.isNotTrailingByte(second) || (first == -32 && second < -96) || (first == -19 && second >= -96) || ByteUtils.isNotTrailingByte(third)) {
                            throw CodingException.invalidUtf8();
                        }
                        // For example, 0xE2 0x82 0xAC gives (0x2 << 12) | (0x02 << 6) | 0x2C =
                        // 0x20AC, which is '€'.
                        chars[count++] = (char) ((second & 0x3F) << 6 | (first & 0xF) << 12 | (third & 0x3F));
                        continue;
                    }
                    // Four-byte sequence, decoded into a surrogate pair
                    if (next >= limit - 2) {
                        throw CodingException.invalidUtf8();
                    }
                    final byte second = bytes[next];
                    final int fourthIndex = offset + 3;
                    final byte third = bytes[offset + 2];
                    offset += 4;
                    final byte fourth = bytes[fourthIndex];
                    // The shifted sum checks the lead byte and the second byte together. It is
                    // non-zero for overlong forms after 0xF0, for code points above U+10FFFF after
                    // 0xF4, and for lead bytes 0xF8 and above.
                    if (ByteUtils.isNotTrailingByte(second) || (second + 112 + (first << 28) >> 30) != 0 || ByteUtils.isNotTrailingByte(third) || ByteUtils.isNotTrailingByte(fourth)) {
                        throw CodingException.invalidUtf8();
                    }
                    final int codePoint = (second & 0x3F) << 12 | (first & 0x7) << 18 | (third & 0x3F) << 6 | (fourth & 0x3F);
                    // Splits the code point into a high and a low surrogate: 55232 is 0xD800 minus
                    // (0x10000 >> 10); U+1F600 gives 0xD83D then 0xDE00.
                    chars[count] = (char) ((codePoint >>> 10) + 55232);
                    chars[count + 1] = (char) ((codePoint & 0x3FF) + Character.MIN_LOW_SURROGATE);
                    count += 2;
                }
                // Only the first count chars are used, because multi-byte input leaves the tail of
                // the array unfilled.
                return new String(chars, 0, count);
            }
        }
    }

    @Override
    public final int encode(final String s, final byte[] bytes, int offset, int size) {
        switch (this.variant) {
            default: {
                long position = offset;
                // limit is the exclusive end of the writable range, stored as an absolute index.
                final long limit = size + position;
                final int length = s.length();
                // Each char needs at least one byte, so more chars than size can never fit; the
                // second test keeps offset plus size within the array.
                if (length > size || bytes.length - size < offset) {
                    throw new ArrayIndexOutOfBoundsException("Failed writing " + s.charAt(length - 1) + " at index " + (offset + size));
                }
                int index = 0;
                // Leading ASCII characters are written directly
                while (index < length) {
                    final char c = s.charAt(index);
                    if (c >= '\u0080') {
                        break;
                    }
                    // No per-byte room check is needed here, because length ≤ size already
                    // guarantees one byte per char.
                    UnsafeWriter.putByte(bytes, position, (byte) c);
                    index++;
                    position += 1L;
                }
                if (index != length) {
                    for (; index < length; index++) {
                        final char c = s.charAt(index);
                        // Each remaining char is checked against the bytes left: one byte below
                        // U+0080, two below U+0800, three for other non-surrogates, and four for a
                        // surrogate pair.
                        if (c < '\u0080' && position < limit) {
                            UnsafeWriter.putByte(bytes, position, (byte) c);
                            position += 1L;
                        } else if (c < '\u0800' && position <= limit - 2L) {
                            // ORing with 0x3C0 makes the cast byte 0xC0 plus the top five bits;
                            // 'é' (0xE9) becomes 0xC3 0xA9.
                            UnsafeWriter.putByte(bytes, position, (byte) (c >>> 6 | 0x3C0));
                            UnsafeWriter.putByte(bytes, position + 1L, (byte) ((c & 0x3F) | 0x80));
                            position += 2L;
                        } else {
                            // This branch handles any surrogate, and also a three-byte char when
                            // fewer than three bytes remain.
                            if ((c >= '\ud800' && '\udfff' >= c) || position > limit - 3L) {
                                final int start = index;
                                // With four or more bytes left, a high surrogate followed by its
                                // low surrogate is written as one four-byte sequence, and index
                                // moves onto the low half so that the loop increment skips it.
                                if (position <= limit - 4L) {
                                    index = start + 1;
                                    if (index != length) {
                                        final char low = s.charAt(index);
                                        if (Character.isSurrogatePair(c, low)) {
                                            final int codePoint = Character.toCodePoint(c, low);
                                            UnsafeWriter.putByte(bytes, position, (byte) (codePoint >>> 18 | 0xF0));
                                            UnsafeWriter.putByte(bytes, position + 1L, (byte) ((codePoint >>> 12 & 0x3F) | 0x80));
                                            UnsafeWriter.putByte(bytes, position + 2L, (byte) ((codePoint >>> 6 & 0x3F) | 0x80));
                                            UnsafeWriter.putByte(bytes, position + 3L, (byte) ((codePoint & 0x3F) | 0x80));
                                            position += 4L;
                                            continue;
                                        }
                                    } else {
                                        index = start;
                                    }
                                    throw new SurrogateException(index - 1, length);
                                }
                                // When room is short, an invalid surrogate is still reported as
                                // SurrogateException rather than as an out-of-bounds error.
                                if (c >= '\ud800' && '\udfff' >= c) {
                                    final int next = start + 1;
                                    if (next == length || !Character.isSurrogatePair(c, s.charAt(next))) {
                                        throw new SurrogateException(start, length);
                                    }
                                }
                                throw new ArrayIndexOutOfBoundsException("Failed writing " + c + " at index " + position);
                            }
                            // 0x1E0 makes the cast byte 0xE0 plus the top four bits; U+20AC
                            // becomes 0xE2 0x82 0xAC.
                            UnsafeWriter.putByte(bytes, position, (byte) (c >>> 12 | 0x1E0));
                            UnsafeWriter.putByte(bytes, position + 1L, (byte) ((c >>> 6 & 0x3F) | 0x80));
                            UnsafeWriter.putByte(bytes, position + 2L, (byte) ((c & 0x3F) | 0x80));
                            position += 3L;
                        }
                    }
                }
                // Returns the absolute end index; for example, writing "aé" at offset 10 returns
                // 13.
                return (int) position;
            }
            // Same algorithm with plain array indexing, so Java's own array bounds checks also
            // apply.
            case 0: {
                final int length = s.length();
                final int limit = offset + size;
                int index;
                // This variant has no up-front length check, so the ASCII prefix loop also stops
                // at limit.
                for (index = 0; index < length && index + offset < limit; ++index) {
                    final char c = s.charAt(index);
                    if (c >= '\u0080') {
                        break;
                    }
                    bytes[index + offset] = (byte) c;
                }
                // Every char was ASCII and fitted, so the end index is offset plus length.
                if (index == length) {
                    offset += length;
                } else {
                    // Otherwise offset moves past the bytes already written, and the mixed loop
                    // resumes at the first char not yet handled.
                    for (offset += index; index < length; ++index) {
                        final char c = s.charAt(index);
                        if (c < '\u0080' && offset < limit) {
                            bytes[offset] = (byte) c;
                            ++offset;
                        } else if (c < '\u0800' && offset <= limit - 2) {
                            final int second = offset + 1;
                            bytes[offset] = (byte) (c >>> 6 | 0x3C0);
                            offset = second + 1;
                            bytes[second] = (byte) ((c & 0x3F) | 0x80);
                        } else {
                            if ((c >= '\ud800' && '\udfff' >= c) || offset > limit - 3) {
                                if (offset <= limit - 4) {
                                    final int next = index + 1;
                                    if (next != length) {
                                        final char low = s.charAt(next);
                                        if (Character.isSurrogatePair(c, low)) {
                                            final int codePoint = Character.toCodePoint(c, low);
                                            bytes[offset++] = (byte) (codePoint >>> 18 | 0xF0);
                                            bytes[offset++] = (byte) ((codePoint >>> 12 & 0x3F) | 0x80);
                                            bytes[offset++] = (byte) ((codePoint >>> 6 & 0x3F) | 0x80);
                                            bytes[offset++] = (byte) ((codePoint & 0x3F) | 0x80);
                                            // index moves onto the low surrogate so the loop
                                            // increment skips it.
                                            index = next;
                                            continue;
                                        }
                                        index = next;
                                    }
                                    throw new SurrogateException(index - 1, length);
                                }
                                if (c >= '\ud800' && '\udfff' >= c) {
                                    final int next = index + 1;
                                    if (next == length || !Character.isSurrogatePair(c, s.charAt(next))) {
                                        throw new SurrogateException(index, length);
                                    }
                                }
                                // A non-surrogate char that does not fit ends the encoding here.
                                throw new ArrayIndexOutOfBoundsException("Failed writing " + c + " at index " + offset);
                            }
                            final int second = offset + 1;
                            bytes[offset] = (byte) (c >>> 12 | 0x1E0);
                            bytes[second] = (byte) ((c >>> 6 & 0x3F) | 0x80);
                            bytes[second + 1] = (byte) ((c & 0x3F) | 0x80);
                            offset = second + 2;
                        }
                    }
                }
                // Like the other variant, returns the index just past the last byte written, not
                // the number of bytes.
                return offset;
            }
        }
    }
}
