/*
 * Sorted bag view over a backing collection with its ends swapped. First and last entries, and
 * their poll methods, come from the opposite end of the backing, and range methods pass their
 * bounds to the opposite backing method. The comparator, element set and entry set views are built
 * lazily and cached, and w returns the backing itself.
 */
package unnamed;

import com.google.common.collect.BoundType;
import com.google.common.collect.TreeMultiset;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NavigableSet;
import java.util.Set;

public final class ReverseMultiset extends ForwardingBag implements SortedBag {
    public final com.google.common.collect.y backing;

    /**
     * Transient, so excluded from Java serialization. Each view cache is filled on first request
     * and reused afterwards.
     */
    public transient com.google.common.collect.p0 comparatorCache;

    public transient SortedBagElementSet elementSetCache;

    public transient BagEntrySet entrySetCache;

    public ReverseMultiset(com.google.common.collect.y backing) {
        super(0);
        this.backing = backing;
    }

    @Override
    public final SortedBag F(Object obj, BoundType boundType) {
        return ((com.google.common.collect.y) ((TreeMultiset) this.backing).I(obj, boundType)).w();
    }

    @Override
    public final SortedBag I(Object obj, BoundType boundType) {
        return ((com.google.common.collect.y) ((TreeMultiset) this.backing).F(obj, boundType)).w();
    }

    @Override
    public final Comparator comparator() {
        com.google.common.collect.p0 ordering = this.comparatorCache;
        if (ordering != null) {
            return ordering;
        }
        // Built from the backing comparator on the first call and reused afterwards.
        com.google.common.collect.p0 reversed = com.google.common.collect.p0.b(this.backing.comparator()).j();
        this.comparatorCache = reversed;
        return reversed;
    }

    @Override
    public final Object delegate() {
        return this.backing;
    }

    @Override
    public final Set entrySet() {
        BagEntrySet entrySet = this.entrySetCache;
        if (entrySet != null) {
            return entrySet;
        }
        BagEntrySet created = new BagEntrySet(this, 1);
        this.entrySetCache = created;
        return created;
    }

    @Override
    public final BagEntry firstEntry() {
        return this.backing.lastEntry();
    }

    @Override
    public final SortedBag h(Object obj, BoundType boundType, Object obj2, BoundType boundType2) {
        // The lower and upper endpoints and their bound types are swapped before they reach the
        // backing, and the result then passes through w.
        return this.backing.h(obj2, boundType2, obj, boundType).w();
    }

    @Override
    public final Iterator iterator() {
        // Iteration walks the backing's w view rather than the backing itself.
        return PriceFormatter.entryIterator(this.backing.w());
    }

    @Override
    public final BagEntry lastEntry() {
        return this.backing.firstEntry();
    }

    @Override
    public final BagEntry pollFirstEntry() {
        return this.backing.pollLastEntry();
    }

    @Override
    public final BagEntry pollLastEntry() {
        return this.backing.pollFirstEntry();
    }

    @Override
    public final Collection delegateCollection() {
        return this.backing;
    }

    @Override
    public final Bag delegateBag() {
        return this.backing;
    }

    @Override
    public final Object[] toArray() {
        // The array is sized from this view's size() at call time.
        return toArray(new Object[size()]);
    }

    @Override
    public final String toString() {
        // Prints the entry set, so the string lists entries in this view's order.
        return entrySet().toString();
    }

    @Override
    public final SortedBag w() {
        return this.backing;
    }

    @Override
    public final Object[] toArray(Object[] array) {
        return MiscUtils2.toObjectArray(this, array);
    }

    @Override
    public final NavigableSet elementSet() {
        SortedBagElementSet elementSet = this.elementSetCache;
        if (elementSet != null) {
            return elementSet;
        }
        SortedBagElementSet created = new SortedBagElementSet(this);
        this.elementSetCache = created;
        return created;
    }
}
