/*
 * Map that keeps up to maxSize entries in a list sorted by key and puts any further entries in an
 * overflow map, which becomes a TreeMap on first use. Lookups binary-search the list and fall back
 * to the overflow. An insert into a full list pushes its last entry into the overflow. A removal
 * from the list pulls the smallest overflow entry back in. So every list key sorts below every
 * overflow key, and the list stays full whenever the overflow is non-empty. Mutating calls throw
 * once readOnly is set.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public final class SortedArrayMap extends AbstractMap {

    public static final int EMPTY_SIZE;

    static {
        EMPTY_SIZE = 0;
    }

    /**
     * Capacity of the sorted list; put ranks keys at or beyond this position into the overflow.
     */
    public final int maxSize;

    public boolean readOnly;

    /**
     * Created on first request and reused after that.
     */
    public volatile MapViewSet entrySetView;

    public List entries;

    public Map overflow;

    public Map descendingOverflow;

    public SortedArrayMap(int i) {
        this.maxSize = i;
        // Starts with shared immutable empty collections; putEntry and overflowMap swap in mutable
        // ones on the first write.
        this.entries = Collections.emptyList();
        this.descendingOverflow = Collections.emptyMap();
        this.overflow = Collections.emptyMap();
    }

    // Index of the key, or -(insertion point + 1) when absent
    public final int binarySearch(Comparable comparable) {
        int size = this.entries.size();
        int high = size - 1;
        if (high >= 0) {
            // Compares against the last key first, so ascending inserts cost one comparison.
            // Example: keys [10,20,30], searching 40 returns -(3+1) = -4, so the insertion point
            // is 3.
            int compareTo = comparable.compareTo(((SortedEntry) this.entries.get(high)).key);
            if (compareTo > 0) {
                return -(size + 1);
            }
            if (compareTo == 0) {
                return high;
            }
        }
        int low = 0;
        while (low <= high) {
            int mid = (low + high) / 2;
            int compareTo = comparable.compareTo(((SortedEntry) this.entries.get(mid)).key);
            if (compareTo < 0) {
                high = mid - 1;
            } else if (compareTo > 0) {
                low = mid + 1;
            } else {
                return mid;
            }
        }
        // Example: keys [10,20,30], searching 25 narrows low to 2 and returns -3, so the insertion
        // point is 2.
        return -(low + 1);
    }

    public final void checkMutable() {
        if (this.readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void clear() {
        checkMutable();
        // Clears only non-empty collections, so the initial empty placeholders are never touched.
        if (!this.entries.isEmpty()) {
            this.entries.clear();
        }
        if (!this.overflow.isEmpty()) {
            this.overflow.clear();
        }
    }

    @Override
    public final boolean containsKey(Object obj) {
        // A key that is not Comparable throws ClassCastException here; an absent list key is then
        // looked up in the overflow.
        Comparable comparable = (Comparable) obj;
        return binarySearch(comparable) >= 0 || this.overflow.containsKey(comparable);
    }

    public final Iterable overflowEntries() {
        // Returns a shared empty iterable when nothing has overflowed.
        return this.overflow.isEmpty() ? EmptyIterable.INSTANCE : this.overflow.entrySet();
    }

    public final SortedMap overflowMap() {
        checkMutable();
        // Converts to a TreeMap only while empty, so no entries are lost; descendingOverflow is a
        // live reverse view of the same TreeMap.
        if (this.overflow.isEmpty() && !(this.overflow instanceof TreeMap)) {
            TreeMap treeMap = new TreeMap();
            this.overflow = treeMap;
            this.descendingOverflow = treeMap.descendingMap();
        }
        return (SortedMap) this.overflow;
    }

    @Override
    public final Set entrySet() {
        if (this.entrySetView == null) {
            this.entrySetView = new MapViewSet(this, 5);
        }
        return this.entrySetView;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SortedArrayMap)) {
            // Other maps are compared by the general Map rule of having the same mappings.
            return super.equals(obj);
        }
        SortedArrayMap sortedArrayMap = (SortedArrayMap) obj;
        int size = size();
        if (size != sortedArrayMap.size()) {
            return false;
        }
        int size2 = this.entries.size();
        // The same total size but a different split between list and overflow (possible when
        // maxSize differs) falls back to comparing entry sets.
        if (size2 != sortedArrayMap.entries.size()) {
            return entrySet().equals(sortedArrayMap.entrySet());
        }
        // With the same split, both lists are sorted, so matching positions must hold equal
        // entries.
        for (int i = 0; i < size2; i++) {
            if (!getEntry(i).equals(sortedArrayMap.getEntry(i))) {
                return false;
            }
        }
        if (size2 != size) {
            return this.overflow.equals(sortedArrayMap.overflow);
        }
        return true;
    }

    @Override
    public final Object get(Object obj) {
        Comparable comparable = (Comparable) obj;
        int binarySearch = binarySearch(comparable);
        return binarySearch >= 0 ? ((SortedEntry) this.entries.get(binarySearch)).value : this.overflow.get(comparable);
    }

    @Override
    public final int hashCode() {
        int size = this.entries.size();
        int i = 0;
        for (int i2 = 0; i2 < size; i2++) {
            i += ((SortedEntry) this.entries.get(i2)).hashCode();
        }
        // Adds the overflow map's hash, which for a Map is the sum of its entries' hashes, so the
        // total is a sum over all entries.
        return this.overflow.size() > 0 ? i + this.overflow.hashCode() : i;
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        // Rejects keys that are not Comparable up front; null is let through to putEntry.
        if (obj != null && !(obj instanceof Comparable)) {
            throw new ClassCastException();
        }
        return putEntry((Comparable) obj, obj2);
    }

    public final Object putEntry(Comparable comparable, Object obj) {
        checkMutable();
        int binarySearch = binarySearch(comparable);
        // A key already in the list keeps its position; only its value is replaced, and the old
        // value is returned.
        if (binarySearch >= 0) {
            return ((SortedEntry) this.entries.get(binarySearch)).setValue(obj);
        }
        checkMutable();
        // The first insertion replaces the immutable empty list with an ArrayList sized to
        // maxSize.
        if (this.entries.isEmpty() && !(this.entries instanceof ArrayList)) {
            this.entries = new ArrayList(this.maxSize);
        }
        int i = -(binarySearch + 1);
        // A rank at or past maxSize can only occur when the list is full and the key sorts after
        // its last entry. So the key goes to the overflow, where an existing mapping is replaced.
        // Example: maxSize 3, [10,20,30], key 40.
        if (i >= this.maxSize) {
            return overflowMap().put(comparable, obj);
        }
        // full: move the last entry into the overflow map
        if (this.entries.size() == this.maxSize) {
            SortedEntry sortedEntry = (SortedEntry) this.entries.remove(this.maxSize - 1);
            overflowMap().put(sortedEntry.key, sortedEntry.value);
        }
        // Example: maxSize 3, [10,20,30], put 15. The insertion point is 1, 30 has moved to the
        // overflow, and the list becomes [10,15,20].
        this.entries.add(i, new SortedEntry(this, comparable, obj));
        return null;
    }

    @Override
    public final Object remove(Object obj) {
        checkMutable();
        Comparable comparable = (Comparable) obj;
        int binarySearch = binarySearch(comparable);
        if (binarySearch >= 0) {
            return removeEntry(binarySearch);
        }
        // A key missing from the list can only be in the overflow, so an empty overflow means it
        // is absent.
        if (this.overflow.isEmpty()) {
            return null;
        }
        return this.overflow.remove(comparable);
    }

    public final Object removeEntry(int i) {
        checkMutable();
        SortedEntry sortedEntry = (SortedEntry) this.entries.remove(i);
        if (!this.overflow.isEmpty()) {
            // The overflow here is always the TreeMap, which iterates in ascending order. Moving
            // its first entry to the end of the list keeps the list sorted and full.
            Iterator it = overflowMap().entrySet().iterator();
            Map.Entry entry = (Map.Entry) it.next();
            this.entries.add(new SortedEntry(this, (Comparable) entry.getKey(), entry.getValue()));
            it.remove();
        }
        return sortedEntry.value;
    }

    @Override
    public final int size() {
        // Counts both the list and the overflow.
        return this.overflow.size() + this.entries.size();
    }

    public final Map.Entry getEntry(int i) {
        // The index covers only the sorted list, not overflow entries.
        return (Map.Entry) this.entries.get(i);
    }
}
