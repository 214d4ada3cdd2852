/*
 * An IOException for input a codec cannot decode; invalidUtf8 builds the one for malformed UTF-8.
 */
package unnamed;

import java.io.IOException;

public final class CodingException extends IOException {
    public CodingException(String message) {
        super(message);
    }

    public static CodingException invalidUtf8() {
        return new CodingException("Input is not valid UTF-8.");
    }
}
