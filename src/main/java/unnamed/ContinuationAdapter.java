/*
 * Adapts a suspending send on a delegate to an emit call and passes the caller's continuation
 * through.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ContinuationAdapter implements SuspendAdapterInterface {

    public final SuspendTarget delegate;

    public ContinuationAdapter(SuspendDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Object result = delegate.send(obj, continuation);
        // A suspension marker must be returned unchanged so that the caller suspends too; any
        // other result is replaced by Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
