/*
 * Wraps a SequenceMapper as a Sequence whose iterator() returns a new SequenceIterator over this
 * object on every call.
 */
package sequences;

import java.util.Iterator;

public final class SequenceIterable implements Sequence {

    public final SequenceMapper source;

    public SequenceIterable(SequenceMapper sequence) {
        this.source = sequence;
    }

    @Override
    public final Iterator iterator() {
        return new SequenceIterator(this);
    }
}
