/*
 * writeText encodes the text in the given charset and writes all of it in one call. checkLimit
 * throws IllegalArgumentException for any parallelism below 1, so 0 fails and 1 passes.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public final class SupportFunctions {
    public static void writeText(OutputStream outputStream, String text, Charset charset) throws IOException {
        outputStream.write(text.getBytes(charset));
    }

    public static void checkLimit(int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
    }
}
