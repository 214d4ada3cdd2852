package unnamed;

/**
 * An element of a context is a context holding just itself.
 */
public interface ContextElement extends ExecutionContext {
}
