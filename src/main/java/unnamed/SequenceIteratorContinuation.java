/*
 * Holds the suspended state of Codec.process: destination, iterator, label and the last resumed
 * result.
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SequenceIteratorContinuation extends ContinuationImpl {
    public Serializable destination;
    public Iterator iterator;
    public int label;
    public Object result;

    /**
     * Saves the resumed value, sets the sign bit of label, and re-enters Codec.process with this
     * continuation.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return Codec.process(null, null, this);
    }

    public SequenceIteratorContinuation(Continuation continuation) {
        super(continuation);
    }
}
