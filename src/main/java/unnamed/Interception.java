package unnamed;

public final class Interception {
    /** The key of the element that intercepts continuations: the dispatcher. */
    public static final ContextKey KEY = new ContextKey() {
    };
}
