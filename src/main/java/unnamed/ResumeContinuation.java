/*
 * Uses the same resume pattern for ResumeOwner.execute: invokeSuspend records the value, sets the
 * sign bit of label and calls execute again with this continuation.
 */
package unnamed;

public final class ResumeContinuation extends ContinuationBase {
    public int label;
    public Object result;
    public final ResumeOwner owner;

    public ResumeContinuation(ResumeOwner resumeOwner, ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner = resumeOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.execute(null, this);
    }
}
