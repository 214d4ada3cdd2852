/*
 * The base for context elements, holding the key each one is stored under.
 */
package unnamed;

public abstract class ContextElementBase {
    public final ContextKey key;

    public ContextElementBase(ContextKey key) {
        this.key = key;
    }
}
