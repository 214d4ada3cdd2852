/*
 * Elements found by key; withoutKey gives the context without that key's element.
 */
package unnamed;

public interface ExecutionContext {
    ContextElement get(ContextKey key);

    ExecutionContext withoutKey(ContextKey key);
}
