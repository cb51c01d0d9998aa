/*
 * Stores a bag, a collection that counts copies, as a map from each distinct element to a
 * MutableCount, while size keeps the total number of copies. An element stays a key only while its
 * count is at least one: add ignores counts below one, and removeCopies drops the entry once the
 * removal reaches the count. Comparison, retention and array methods read counts through getCount,
 * so a missing element counts as zero. writeToStream and readFromStream carry the bag as an entry
 * count followed by element and count pairs.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.bag.HashBag;
import org.apache.commons.collections4.set.UnmodifiableSet;

public abstract class AbstractHashBag implements CountingBag {
    /**
     * Must be set, by the map constructor or by readFromStream, before any other call; the
     * no-argument constructor leaves it null.
     */
    public transient AbstractMap map;
    /**
     * Bumped by every add call, and by removeCopies, remove and clear when they act;
     * readFromStream leaves it alone.
     */
    public transient int modCount;

    /**
     * Total copies across all elements, so a bag holding "a" three times has size 3 but one map
     * entry.
     */
    public int size;
    /**
     * Built lazily by uniqueSet and then reused.
     */
    public transient Set uniqueElements;

    public AbstractHashBag() {
    }

    public AbstractHashBag(AbstractMap map) {
        this.map = map;
    }

    @Override
    public boolean add(Object object) {
        return add(1, object);
    }

    /**
     * add runs before the OR on each pass, so every element is added even after changed is already
     * true; the result is true only if some element was a new key.
     */
    @Override
    public final boolean addAll(Collection collection) {
        boolean changed = false;
        for (Iterator it = collection.iterator(); it.hasNext(); ) {
            boolean added = add(it.next());
            changed = changed || added;
        }

        return changed;
    }

    /**
     * Bumps modCount even when n is below one and nothing changes. Returns true only when object
     * becomes a new key: add(3, "a") on an empty bag returns true with size 3, then add(2, "a")
     * returns false with count and size both 5.
     */
    @Override
    public final boolean add(final int n, final Object object) {
        this.modCount += 1;
        boolean result = false;
        if (n > 0) {
            final AbstractMap map = this.map;
            MutableCount hostItem = (MutableCount) map.get(object);

            this.size += n;
            if (hostItem == null) {
                this.map.put(object, new MutableCount(n));
                result = true;
            } else {
                hostItem.count += n;
            }
        }
        return result;
    }

    /**
     * Removing at least as many copies as exist drops the key and subtracts only the stored count:
     * with "a" at 3, removeCopies(5, "a") lowers size by 3, not 5. An absent element or i below
     * one leaves modCount and size alone and returns false.
     */
    @Override
    public final boolean removeCopies(int i, Object object) {
        boolean result = false;
        MutableCount hostItem = (MutableCount) this.map.get(object);
        if ((hostItem != null) && (i > 0)) {
            this.modCount += 1;
            if (i < hostItem.count) {
                hostItem.count -= i;
                this.size -= i;
                result = true;
            } else {
                this.map.remove(object);
                this.size -= hostItem.count;
                result = true;
            }
        }
        return result;
    }

    /**
     * An absent element reports 0.
     */
    @Override
    public final int getCount(Object object) {
        int result = 0;
        MutableCount mutable = (MutableCount) this.map.get(object);
        if (mutable != null) {
            result = mutable.count;
        }
        return result;
    }

    @Override
    public final void clear() {
        this.modCount += 1;
        this.map.clear();
        this.size = 0;
    }

    @Override
    public final boolean contains(Object object) {
        return this.map.containsKey(object);
    }

    /**
     * Returns true if this bag holds at least as many copies of every element
     * as the given collection.
     */
    @Override
    public final boolean containsAll(Collection collection) {
        boolean result = true;
        if (collection instanceof CountingBag) {
            CountingBag bag = (CountingBag) collection;
            Iterator iter = bag.uniqueSet().iterator();
            while (iter.hasNext()) {

                Object obj = iter.next();
                if (getCount(obj) < bag.getCount(obj)) {
                    result = false;
                    break;
                }
            }
        } else {
            // A plain collection is counted into a HashBag so repeated items need that many copies
            // here: with "a" held once, a list holding "a" twice gives 1 < 2 and false. An empty
            // collection yields true.
            for (Iterator iter = (new HashBag(collection)).uniqueSet().iterator();
                 iter.hasNext(); ) {
                Object obj = iter.next();
                if (getCount(obj) < (new HashBag(
                        collection)).getCount(obj)) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Counts are added to size rather than assigned, so call it while size is still zero. It reads
     * the layout writeToStream produces: an int entry count, then an object and an int count per
     * entry.
     */
    public final void readFromStream(AbstractMap map, ObjectInputStream ois) throws IOException,
            ClassNotFoundException {
        this.map = map;
        int entryCount = ois.readInt();
        for (int i = 0; i < entryCount; i++) {
            Object obj = ois.readObject();
            int count = ois.readInt();
            map.put(obj, new MutableCount(count));
            this.size += count;
        }

    }

    /**
     * The leading int is the number of distinct entries, not the total number of copies.
     */
    public final void writeToStream(ObjectOutputStream oos) throws IOException {
        oos.writeInt(this.map.size());
        Iterator iter = this.map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            oos.writeObject(entry.getKey());
            oos.writeInt(((MutableCount) entry.getValue()).count);
        }
    }

    /**
     * Two bags are equal if they contain the same number of the same elements.
     */
    @Override
    public final boolean equals(Object object) {
        boolean res = true;
        if (object != this) {
            if (object instanceof CountingBag) {
                CountingBag bag = (CountingBag) object;
                // Equal totals plus matching counts for every key of this bag also rule out extra
                // elements in the other bag, since any extra copy would push its size above this
                // one.
                res = bag.size() == size();
                if (res) {
                    Iterator it = this.map.keySet().iterator();
                    Object element;
                    // The loop returns true once the keys run out; falling out of it means some
                    // count differed.
                    do {
                        if (!it.hasNext()) {
                            return true;
                        }
                        element = it.next();
                    } while (bag.getCount(element) == getCount(element));
                    res = false;
                }
            } else {
                res = false;
            }
        }
        return res;
    }

    /**
     * Collects the copies to drop before removing any, because uniqueSet is a view over the map's
     * keys that removal would change mid-iteration. Elements the other bag holds keep at most its
     * count, others lose every copy: "a" held 5 times against 2 puts 3 copies in newColl, and
     * removeAll then takes one copy per iterated item, leaving 2.
     */
    public final boolean retainCounts(CountingBag coll) {
        boolean res = false;
        HashBag newColl = new HashBag();
        for (Iterator it = uniqueSet().iterator(); it.hasNext(); ) {
            Object element = it.next();
            int i1 = getCount(element);
            int i2 = coll.getCount(element);
            if (1 <= i2) {
                // Math.max keeps the excess at zero when the other bag holds more copies than this
                // one.
                newColl.add(element, Math.max(0, i1 - i2));
            } else {
                newColl.add(element, i1);
            }
        }
        if (!newColl.isEmpty()) {
            res = removeAll(newColl);
        }
        return res;
    }

    /**
     * Sums element hash XOR count over all entries, so map order does not matter; an element
     * hashing to 10 with count 3 adds 9, and a null element adds its count alone.
     */
    @Override
    public final int hashCode() {
        int accum = 0;
        for (Iterator it = this.map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            Object element = entry.getKey();
            MutableCount elementCount = (MutableCount) entry.getValue();
            accum += ((element == null) ? 0 : element.hashCode()) ^ elementCount.count;
        }

        return accum;
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new BagIterator(this);
    }

    /**
     * The unmodifiable view is made on the first call and then shared; as a view it follows later
     * changes to the map.
     */
    @Override
    public final Set uniqueSet() {
        if (this.uniqueElements == null) {
            this.uniqueElements = UnmodifiableSet.unmodifiableSet(this.map.keySet());
        }
        return this.uniqueElements;
    }

    /**
     * Drops every copy of o at once: an element held 4 times lowers size by 4.
     */
    @Override
    public final boolean remove(Object o) {
        boolean res = false;
        MutableCount mut = (MutableCount) map.get(o);
        if (mut != null) {
            this.modCount += 1;
            map.remove(o);
            size -= mut.count;
            res = true;
        }
        return res;
    }

    /**
     * Removes one copy of each item returned by the collection's iterator.
     */
    @Override
    public final boolean removeAll(Collection collection) {
        // A collection listing "a" twice therefore removes two copies; a null collection returns
        // false.
        boolean result = false;
        if (collection != null) {
            Iterator iter = collection.iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                boolean changed = removeCopies(1, obj);
                result = result || changed;
            }

        }
        return result;
    }

    /**
     * A plain collection is counted into a HashBag first, so its duplicates raise the number of
     * copies kept.
     */
    @Override
    public final boolean retainAll(Collection collection) {
        boolean result = false;
        if (collection instanceof CountingBag) {
            result = retainCounts((CountingBag) collection);
        } else {
            result = retainCounts(new HashBag(collection));
        }
        return result;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final Object[] toArray() {
        // Sized by total copies; each element is written count times in a row, in the map's key
        // order.
        Object o[] = new Object[this.size];
        int pos = 0;
        for (Iterator it = this.map.keySet().iterator(); it.hasNext(); ) {
            Object current = it.next();
            int itemCount = getCount(current);
            for (int i = 0; i < itemCount; i++) {
                o[pos] = current;
                pos++;
            }
        }
        return o;
    }

    @Override
    public final Object[] toArray(Object arr[]) {
        int size = size();
        Object a[] = arr;
        // A too-small array is replaced by a new one of the same component type and exact size.
        if (a.length < size) {
            Class cl = a.getClass();
            Class cmp = cl.getComponentType();
            a = (Object[]) java.lang.reflect.Array.newInstance(cmp, size);
        }
        int pos = 0;
        for (Iterator it = this.map.keySet().iterator(); it.hasNext(); ) {
            Object current = it.next();
            int itemCount = getCount(current);
            for (int i = 0; i < itemCount; i++) {
                a[pos] = current;
                pos++;
            }
        }
        // Every slot past the last copy is cleared, not only the first: a length-5 array receiving
        // 3 copies gets slots 3 and 4 set to null.
        for (int i = pos; i < a.length; i++) {
            a[i] = null;
        }

        return a;
    }

    /**
     * Returns a string listing each unique item with its count, as "[count:item,...]".
     */
    @Override
    public final String toString() {
        // A bag with "a" twice and "b" once prints "[2:a,1:b]", in the map's key order.
        String str = "[]";
        if (size() != 0) {
            StringBuilder sb = new StringBuilder("[");
            for (Iterator it = uniqueSet().iterator(); it.hasNext(); ) {
                Object current = it.next();
                int itemCount = getCount(current);
                sb.append(itemCount);
                sb.append(':');
                sb.append(current);
                if (it.hasNext()) {
                    sb.append(',');
                }
            }
            sb.append(']');
            str = sb.toString();
        }
        return str;
    }
}
