/*
 * A cancellation that records the SuspendAdapterInterface that aborted the flow and keeps an empty
 * stack trace, which makes it cheap to throw.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class AbortFlowException extends CancellationException {
    public final transient SuspendAdapterInterface owner;

    public AbortFlowException(SuspendAdapterInterface owner) {
        super("Flow was aborted, no more elements needed");
        this.owner = owner;
    }

    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
