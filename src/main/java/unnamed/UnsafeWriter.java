/*
 * Writes single bytes into a byte array through sun.misc.Unsafe; the caller keeps the index in
 * range, since no bounds check is made here.
 */
package unnamed;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

public final class UnsafeWriter {
    public static final Unsafe UNSAFE;
    public static final long BYTE_ARRAY_BASE;

    static {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            UNSAFE = (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
        BYTE_ARRAY_BASE = UNSAFE.arrayBaseOffset(byte[].class);
    }

    public static void putByte(byte[] bytes, long index, byte value) {
        UNSAFE.putByte(bytes, BYTE_ARRAY_BASE + index, value);
    }
}
