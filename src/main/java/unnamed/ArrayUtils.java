/*
 * Thin helpers over System.arraycopy and over array access.
 */
package unnamed;

import java.util.NoSuchElementException;

public abstract class ArrayUtils extends ByteUtils {
    /**
     * endIndex is exclusive: copying 2 to 5 moves three elements into output, starting at
     * destStart.
     */
    public static void copyIntRange(int[] input, int[] output, int destStart, int startIndex, int endIndex) {
        System.arraycopy(input, startIndex, output, destStart, endIndex - startIndex);
    }

    public static void copyObjectRange(Object[] input, Object[] output, int destStart, int startIndex, int endIndex) {
        System.arraycopy(input, startIndex, output, destStart, endIndex - startIndex);
    }

    /**
     * Throws NoSuchElementException for an empty array instead of returning null.
     */
    public static Object first(Object[] array) {
        if (array.length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        return array[0];
    }
}
