/*
 * The base of the string codecs, with one shared helper: process, a suspend function that copies
 * an Iterable into a collection.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

import kotlin.coroutines.Continuation;

public abstract class Codec {
    public abstract String decode(byte[] bytes, int offset, int size) throws CodingException;

    public abstract int encode(String s, byte[] bytes, int offset, int size);

    /**
     * Adds each element of source to destination and returns destination. Between steps the
     * destination and the iterator are kept in the continuation, so a SequenceIteratorContinuation
     * whose label has the sign bit set goes on from there.
     */
    public static Object process(Object source, Object destination, Continuation continuation) {
        SequenceIteratorContinuation frame;
        if (continuation instanceof SequenceIteratorContinuation && (((SequenceIteratorContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (SequenceIteratorContinuation) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new SequenceIteratorContinuation(continuation);
        }
        if (frame.label == 0) {
            frame.destination = (Serializable) destination;
            frame.iterator = ((Iterable) source).iterator();
            frame.label = 1;
        }
        Collection collection = (Collection) frame.destination;
        Iterator iterator = frame.iterator;
        while (iterator.hasNext()) {
            collection.add(iterator.next());
        }
        return collection;
    }
}
