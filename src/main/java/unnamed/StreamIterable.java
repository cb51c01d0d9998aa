/*
 * Lets a stream be walked with for-each, with each iterator call creating a new iterator that
 * starts at the stored offset.
 */
package unnamed;

import java.util.Iterator;

public final class StreamIterable implements Iterable {
    public final DetailsBanner source;
    public final int startOffset;

    public StreamIterable(DetailsBanner detailsBanner, int i) {
        this.source = detailsBanner;
        this.startOffset = i;
    }

    @Override
    public final Iterator iterator() {
        int i = this.startOffset;
        // An offset of -2 marks a stream that was never written to, so iterating it throws instead
        // of reading.
        if (i != -2) {
            return new StreamIterator(this, i);
        }
        throw new IllegalStateException("Can't read from a new stream before it has been written to");
    }
}
