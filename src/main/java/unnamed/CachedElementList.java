/*
 * Holds a sequence of G elements and encodes it, caching the total encoded length of the elements
 * in cachedSize, which is -1 until computed. computeSize and the small-sequence path of q both
 * fill the cache. t adds header size through b91.v, and q writes tag 48, then the length, then
 * each element.
 */
package unnamed;

public final class CachedElementList extends X
{
    /**
     * Set once and never cleared in this class, so element changes made after the first size
     * computation are not reflected.
     */
    public int cachedSize = -1;
    
    public CachedElementList(final H vector) {
        super(vector);
        this.cachedSize = -1;
    }
    
    @Override
    public final C H() {
        return new JQ(Qm.E(this.A()), false);
    }
    
    @Override
    public final KQ J() {
        return new KQ(this, 0);
    }
    
    @Override
    public final S K() {
        return new RQ(Tm.C(this.B()), 0);
    }
    
    @Override
    public final Y L() {
        return new lR(false, super.a);
    }
    
    public final int computeSize() {
        if (this.cachedSize < 0) {
            final G[] a = super.a;
            final int length = a.length;
            int i = 0;
            int n = 0;
            while (i < length) {
                // Example: element sizes 5, 7 and 2 give 14, which later calls return without
                // walking the array again.
                n += a[i].g().y().t(true);
                ++i;
            }
            this.cachedSize = n;
        }
        return this.cachedSize;
    }
    
    @Override
    public final void q(final b91 out, final boolean b) {
        out.U(48, b);
        final SQ r = out.r();
        final G[] a = super.a;
        final int length = a.length;
        // Small sequences cache their encoded elements while computing the length
        if (this.cachedSize < 0 && length <= 16) {
            // Each y() result is kept so the write loop below reuses it instead of calling g().y()
            // a second time.
            final U[] array = new U[length];
            int n = 0;
            for (int i = 0; i < length; ++i) {
                array[i] = a[i].g().y();
                n += array[i].t(true);
            }
            this.cachedSize = n;
            out.J(n);
            for (int j = 0; j < length; ++j) {
                array[j].q(r, true);
            }
        }
        else {
            // Larger or already-sized sequences take the length first, then convert each element
            // again while writing.
            out.J(this.computeSize());
            for (int k = 0; k < length; ++k) {
                a[k].g().y().q(r, true);
            }
        }
    }
    
    @Override
    public final int t(final boolean b) {
        return b91.v(this.computeSize(), b);
    }
    
    @Override
    public final U y() {
        return this;
    }
    
    @Override
    public final U z() {
        return this;
    }

    public CachedElementList(final G[] elements) {
        super(0);
        // A null array and any null entry are both rejected before anything is stored.
        if (elements == null) {
            throw new NullPointerException("'elements' cannot be null, or contain null");
        }
        for (final G element : elements) {
            if (element == null) {
                throw new NullPointerException("'elements' cannot be null, or contain null");
            }
        }
        // Empty input shares H.d; other input is cloned, so later writes to the caller's array do
        // not reach this list.
        this.a = elements.length < 1 ? H.d : (G[]) elements.clone();
        this.cachedSize = -1;
    }

    public CachedElementList() {}

    public CachedElementList(final H vector, final int marker) {
        super(vector);
    }

    public CachedElementList(final U element) {
        super(element);
    }

    public CachedElementList(final G[] elements, final int marker) {
        super(elements);
    }
}
