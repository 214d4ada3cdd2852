/*
 * Runs with a value and a continuation, returning either a result or the suspended marker.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface ResumeOwner {
    Object execute(Object value, Continuation continuation);
}
