/*
 * Sends one value with a continuation, returning either a result or the suspended marker.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendTarget {
    Object send(Object value, Continuation continuation);
}
