/*
 * Uses the same resume pattern for ResumeOwner.execute: invokeSuspend records the value, sets the
 * sign bit of label and calls execute again with this continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ResumeOwner owner;

    public ResumeContinuation(ResumeOwner resumeOwner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = resumeOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.execute(null, this);
    }
}
