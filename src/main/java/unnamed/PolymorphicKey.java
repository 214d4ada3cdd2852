/*
 * A key for a subtype of the element stored under baseKey; safeCast gives the element as that
 * subtype, or null when it is not one.
 */
package unnamed;

import java.util.function.Function;

public final class PolymorphicKey implements ContextKey {
    public final ContextKey baseKey;
    public final Function safeCast;

    public PolymorphicKey(ContextKey baseKey, Function safeCast) {
        this.baseKey = baseKey;
        this.safeCast = safeCast;
    }
}
