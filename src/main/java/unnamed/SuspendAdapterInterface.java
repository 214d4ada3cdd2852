/*
 * Emits one value, taking the continuation to resume if emitting suspends.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendAdapterInterface {
    Object emit(Object value, Continuation continuation);
}
