/*
 * Keeps only the last value it handed out, so each call to next is one step on from that value.
 */
package sequences;

import java.util.Iterator;

import launcher.RequestCodeGenerator;

/**
 * Never ends: the first value comes from RequestCodeGenerator, each next one from the source
 * applied to the previous value.
 */
public final class SequenceIterator implements Iterator {
    public final SequenceIterable sequence;
    public Object previous;

    public SequenceIterator(SequenceIterable sequenceIterable) {
        this.sequence = sequenceIterable;
    }

    @Override
    public final boolean hasNext() {
        return true;
    }

    @Override
    public final Object next() {
        // A null previous marks the start, so if the source ever returns null, the next call
        // starts over from RequestCodeGenerator.
        previous = previous == null ? RequestCodeGenerator.INSTANCE.invoke() : sequence.source.invoke(previous);
        return previous;
    }
}
