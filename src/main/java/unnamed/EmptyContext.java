/*
 * The context with no elements: every lookup gives null, and removing any key returns this same
 * singleton.
 */
package unnamed;

public final class EmptyContext implements ExecutionContext {
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public final ContextElement get(ContextKey key) {
        return null;
    }

    @Override
    public final ExecutionContext withoutKey(ContextKey key) {
        return this;
    }
}
