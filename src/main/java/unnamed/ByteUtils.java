package unnamed;

import java.io.Closeable;
import java.io.IOException;

public abstract class ByteUtils {
    /**
     * Closes after a failure: a failure of close itself is added to cause as suppressed.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable th) {
            cause.addSuppressed(th);
        }
    }

    public static String hexHash(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    /**
     * A UTF-8 continuation byte has the form 10xxxxxx, which is -128 to -65 as a signed byte.
     */
    public static boolean isNotTrailingByte(byte b) {
        return b > -65;
    }
}
