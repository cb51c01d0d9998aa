/*
 * Iterates one view of a TwoWayMap: keys for kind 0, values for kind 1, and entries wrapped in
 * EntryView for any other kind. On remove() it also deletes the matching entry from the owner's
 * inverse map. next() records the item it returns and arms canRemove. remove() needs that record
 * to find the inverse key and then clears it, so each next() permits exactly one remove(), and a
 * remove() before any next() throws.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapViewIterator extends IteratorWrapper
{

    public MapViewIterator(Iterator iterator, TwoWayMap map, int i)
    {
        super(iterator, 0);
        lastReturned = null;
        canRemove = false;
        kind = i;
        owner = map;
    }

    public final Object next()
    {
        Object obj;
        switch(kind)
        {
        case 0:
            obj = iterator.next();
            break;
        case 1:
            obj = iterator.next();
            break;
        default:
            obj = new EntryView((Map.Entry)iterator.next(), owner, 0);
            break;
        }
        lastReturned = obj;
        canRemove = true;
        return obj;
    }

    public final void remove()
    {
        if(!canRemove)
        {
            throw new IllegalStateException("Iterator remove() can only be called once after next()");
        }
        // the inverse map is kept in step with the removed entry
        switch(kind)
        {
        case 0:
        {
            // The forward value is looked up first because it is this entry's key in the inverse
            // map.
            Object obj = owner.forward.get(lastReturned);
            super.remove();
            owner.inverse.remove(obj);
            break;
        }
        case 1:
            super.remove();
            // For the values view, the returned item is itself the inverse map's key.
            owner.inverse.remove(lastReturned);
            break;
        default:
        {
            // Entries are unwrapped to their underlying Map.Entry to read the value, which is the
            // inverse key.
            Object obj = ((EntryView)lastReturned).entry.getValue();
            super.remove();
            owner.inverse.remove(obj);
            break;
        }
        }
        lastReturned = null;
        canRemove = false;
    }

    public final int kind;
    public final TwoWayMap owner;
    public Object lastReturned;
    public boolean canRemove;
}
