/*
 * The cast function for a PolymorphicKey: kind 0 passes an element through only if it is a
 * CoroutineDispatcherBase, and gives null otherwise.
 */
package unnamed;

import java.util.function.Function;

public final class KeyCast implements Function {
    /** 0 casts to CoroutineDispatcherBase. */
    public final int kind;

    public KeyCast(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object element) {
        return kind == 0 && element instanceof CoroutineDispatcherBase ? element : null;
    }
}
