/*
 * Set view over one of several backing collections, chosen by a kind code fixed at construction.
 * Every operation switches on the code and casts the backing object to match. Kind 0 views a
 * counting map's entries, 1 an ObjectProvider's entries, 2 an array-backed collection, 3 a
 * HashBiMap's entries and 4 a ListOrderedMap. Kind 5 views a SortedArrayMap, as do iterator and
 * size for any other code. A backing object that doesn't match its code fails with
 * ClassCastException on first use.
 */
package unnamed;

import com.google.common.collect.HashBiMap;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections4.map.ListOrderedMap;

public class MapViewSet extends AbstractSet {
   // Selects which kind of backing collection this set is a view of
   public final int kind;
   public final Object backing;

   public MapViewSet(Object backing, int type) {
      this.kind = type;
      this.backing = backing;
   }

   /**
    * Overload chosen for Map arguments; it stores the map exactly as the Object constructor does.
    */
   public MapViewSet(Map map, int type) {
      this.kind = type;
      this.backing = map;
   }

   @Override
   public Iterator iterator() {
      // Each kind returns an iterator built for its backing type; kind 3 passes this set itself to
      // ViewIterator.
      switch(this.kind) {
         case 0:
            return new IteratorAdapter(((ListBackedMap)this.backing).countMap.entrySet().iterator(), 0);
         case 1:
            ObjectProvider backing = (ObjectProvider)this.backing;
            return new MapEntryIterator((ObjectProvider)this.backing, backing.entries.entrySet().iterator());
         case 2:
            return new ArrayIterator((ArrayBackedCollection)this.backing);
         case 3:
            return new ViewIterator(this);
         case 4:
            return new OrderedEntryIterator(((EntrySetAdapter)((ListOrderedMap)this.backing).entrySet()).iterator(), 0);
         default:
            return new ObjectMapIterator((SortedArrayMap)this.backing);
      }
   }

   @Override
   public final int size() {
      // Kind 2 reads the collection's count field, and kind 3 reads the HashBiMap field c.
      switch(this.kind) {
         case 0:
            return ((ListBackedMap)this.backing).countMap.size();
         case 1:
            return ((ObjectProvider)this.backing).entries.size();
         case 2:
            return ((ArrayBackedCollection)this.backing).count;
         case 3:
            return ((HashBiMap)this.backing).c;
         case 4:
            return ((ListOrderedMap)this.backing).size();
         default:
            return ((SortedArrayMap)this.backing).size();
      }
   }

   @Override
   public boolean contains(Object o) {
      switch(this.kind) {
         case 0: {
            // A kind 0 element is present only if it is a CountedEntry whose count equals the
            // map's current count for its key; an entry with count 2 for a key now counted 3 is
            // absent.
            if (!(o instanceof CountedEntry)) {
               return false;
            }

            CountedEntry countedEntry = (CountedEntry)o;
            Object key = countedEntry.entry.getKey();
            return ((ListBackedMap)this.backing).getCount(key) == countedEntry.getCount();
         }
         case 1:
            return ((ObjectProvider)this.backing).entries.entrySet().contains(o);
         case 2:
            return super.contains(o);
         case 3:
            if (o instanceof Map.Entry) {
               Map.Entry entry = (Map.Entry)o;
               Object key = entry.getKey();
               Object value = entry.getValue();
               HashBiMap map = (HashBiMap)this.backing;
               int index = map.h(HashUtil.hash(key), key);
               // The entry counts as present only when h gives an index other than -1 and the
               // value in a at that index equals the entry's value.
               if (index != -1 && ObjectUtil.equal(map.a[index], value)) {
                  return true;
               }
            }

            return false;
         case 4:
            return ((ListOrderedMap)this.backing).containsKey(o);
         case 5: {
            // Kind 5 casts without a type check; the value test counts two nulls as equal.
            Map.Entry entry = (Map.Entry) o;
            Object key = entry.getKey();
            Object current = ((SortedArrayMap)this.backing).get(key);
            Object value = entry.getValue();
            return current == value || current != null && current.equals(value);
         }
         default:
            return super.contains(o);
      }
   }

   @Override
   public boolean add(Object o) {
      // Only kind 5 adds anything itself; other kinds defer to AbstractSet.add, which throws
      // UnsupportedOperationException.
      switch(this.kind) {
         case 2:
            return super.add(o);
         case 5: {
            boolean added;
            Map.Entry entry = (Map.Entry)o;
            // Adding an entry that is already present, with an equal value, returns false and
            // leaves the map unchanged.
            if (!this.contains(entry)) {
               Comparable key = (Comparable)entry.getKey();
               Object value = entry.getValue();
               ((SortedArrayMap)this.backing).putEntry(key, value);
               added = true;
            } else {
               added = false;
            }

            return added;
         }
         default: {
            boolean added;
            added = super.add(o);
            return added;
         }
      }
   }

   @Override
   public void clear() {
      // Kinds 1, 3, 4 and 5 clear their backing object directly; kinds 0 and 2 use
      // AbstractSet.clear, which removes elements one at a time through the iterator.
      switch(this.kind) {
         case 1:
            ((ObjectProvider)this.backing).clear();
            break;
         case 2:
            super.clear();
            break;
         case 3:
            ((HashBiMap)this.backing).clear();
            break;
         case 4:
            ((ListOrderedMap)this.backing).clear();
            break;
         case 5:
            ((SortedArrayMap)this.backing).clear();
            break;
         default:
            super.clear();
      }

   }

   @Override
   public boolean remove(Object o) {
      switch(this.kind) {
         case 0:
            if (o instanceof CountedEntry) {
               CountedEntry countedEntry = (CountedEntry)o;
               Object key = countedEntry.entry.getKey();
               ListBackedMap map = (ListBackedMap)this.backing;
               // Removal needs the key present and the entry's count to match; removeOccurrences
               // then receives that full count.
               if (map.countMap.containsKey(key)) {
                  int count = map.getCount(key);
                  if (countedEntry.getCount() == count) {
                     map.removeOccurrences(count, key);
                     return true;
                  }
               }
            }

            return false;
         case 1:
            boolean removed;
            // Kind 1 first checks that the exact entry is present, then removes it by key through
            // the provider's owner.
            if (!this.contains(o)) {
               removed = false;
            } else {
               Map.Entry entry = (Map.Entry)o;
               ((ObjectProvider)this.backing).owner.removeKey(entry.getKey());
               removed = true;
            }

            return removed;
         case 2:
            return super.remove(o);
         case 3:
            if (o instanceof Map.Entry) {
               Map.Entry entry = (Map.Entry)o;
               Object key = entry.getKey();
               Object value = entry.getValue();
               int keyHash = HashUtil.hash(key);
               HashBiMap map = (HashBiMap)this.backing;
               int index = map.h(keyHash, key);
               if (index != -1 && ObjectUtil.equal(map.a[index], value)) {
                  // l receives the found index, the hash of the stored value and the key's hash.
                  map.l(index, HashUtil.hash(map.a[index]), keyHash);
                  return true;
               }
            }

            return false;
         case 4:
            return super.remove(o);
         // Kind 5 removes by key only after contains confirms the stored value matches, so an
         // entry with a stale value leaves the map unchanged.
         case 5: {
            boolean removedEntry;
            Map.Entry entry = (Map.Entry)o;
            if (this.contains(entry)) {
               ((SortedArrayMap)this.backing).remove(entry.getKey());
               removedEntry = true;
            } else {
               removedEntry = false;
            }

            return removedEntry;
         }
         default:
            return super.remove(o);
      }
   }
}
