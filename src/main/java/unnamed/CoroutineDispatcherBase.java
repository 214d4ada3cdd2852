/*
 * A base for dispatchers stored in an ExecutionContext under Interception.KEY. Subclasses supply
 * scheduleTask, and the dispatcher itself acts as a one-element context. get and withoutKey accept
 * that key or a PolymorphicKey whose base is that key. For a PolymorphicKey, the key's safeCast
 * decides whether this dispatcher matches.
 */
package unnamed;

public abstract class CoroutineDispatcherBase extends ContextElementBase implements ContextElement {
    public static final PolymorphicKey DISPATCHER_KEY = new PolymorphicKey(Interception.KEY, new KeyCast(0));

    /**
     * Every subclass except DirectDispatcher asks to be dispatched.
     */
    public boolean needsDispatch(ExecutionContext context) {
        return !(this instanceof DirectDispatcher);
    }

    /**
     * Checks the limit with checkLimit, then wraps this dispatcher in a BoundedDispatcher.
     */
    public CoroutineDispatcherBase withParallelism(int parallelism) {
        SupportFunctions.checkLimit(parallelism);
        return new BoundedDispatcher(this, parallelism);
    }

    public CoroutineDispatcherBase() {
        super(Interception.KEY);
    }

    public abstract void scheduleTask(ExecutionContext context, Runnable runnable);

    @Override
    public final ContextElement get(ContextKey key) {
        if (key instanceof PolymorphicKey) {
            PolymorphicKey abstractKey = (PolymorphicKey) key;
            ContextKey ownKey = this.key;
            if (ownKey != abstractKey && abstractKey.baseKey != ownKey) {
                return null;
            }
            return (ContextElement) abstractKey.safeCast.apply(this);
        }
        if (Interception.KEY != key) {
            return null;
        }
        return this;
    }

    @Override
    public final ExecutionContext withoutKey(ContextKey key) {
        if (key instanceof PolymorphicKey) {
            PolymorphicKey abstractKey = (PolymorphicKey) key;
            ContextKey ownKey = this.key;
            if (ownKey != abstractKey && abstractKey.baseKey != ownKey) {
                return this;
            }
            // Removing a matching key leaves an empty context, since this element is the whole
            // context.
            if (abstractKey.safeCast.apply(this) != null) {
                return EmptyContext.INSTANCE;
            }
            return this;
        }
        if (Interception.KEY == key) {
            return EmptyContext.INSTANCE;
        }
        return this;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + ByteUtils.hexHash(this);
    }
}
