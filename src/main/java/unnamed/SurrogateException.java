/*
 * Reports an unpaired surrogate char, giving its index and the string's length.
 */
package unnamed;

public final class SurrogateException extends IllegalArgumentException {
    public SurrogateException(int index, int length) {
        super("Unpaired surrogate at index " + index + " of " + length);
    }
}
