package unnamed;

/**
 * Marks a lazy value that is not computed yet.
 */
public final class Uninitialized {
    public static final Uninitialized INSTANCE = new Uninitialized();
}
