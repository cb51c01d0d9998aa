/*
 * Maps each key to a collection of values held in a HashMap: list-backed when $r8$classId is 0 and
 * set-backed otherwise. asMap, equals, hashCode and toString all work from that backing map.
 * writeEntries and readEntries stream it in matching order. The backing map must be assigned
 * before use, because the int-only constructor leaves it null.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class MultiValueMap implements Multimap {
    /**
     * The view is cached once built; like the backing map it is transient, so default
     * serialization writes neither.
     */
    public transient MapWrapper mapView;
    public final int $r8$classId;
    public transient HashMap backingMap;

    public MultiValueMap(int i) {
        this.$r8$classId = i;
    }

    @Override
    public final Map asMap() {
        MapWrapper mapWrapper = this.mapView;
        if (mapWrapper != null) {
            return mapWrapper;
        }
        // The wrapper is created on the first call and reused for every later call.
        return this.mapView = new MapWrapper(this, this.backingMap);
    }

    public final Map backingMap() {
        switch (this.$r8$classId) {
            case 0:
                return this.backingMap;
            default:
                return this.backingMap;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any Multimap compares equal when the two map views are equal, whatever its concrete
        // class.
        if (obj instanceof Multimap) {
            return asMap().equals(((Multimap) obj).asMap());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return backingMap().hashCode();
    }

    /**
     * Reads the layout that writeEntries produces: a key count, then for each key the key, a value
     * count and that many values. Each value is added through the key's list or set view.
     */
    public final void readEntries(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        BaseCollectionView listView;
        int i = objectInputStream.readInt();
        for (int i2 = 0; i2 < i; i2++) {
            final Object object = objectInputStream.readObject();
            switch (this.$r8$classId) {
                case 0:
                    listView = new ListView(this, object);
                    break;
                default:
                    listView = new SetView(this, object);
                    break;
            }
            int i3 = objectInputStream.readInt();
            for (int i4 = 0; i4 < i3; i4++) {
                listView.add(objectInputStream.readObject());
            }
        }
    }

    public final void writeEntries(ObjectOutputStream objectOutputStream) throws IOException {
        // The format is the key count, then for each key the key itself, the size of its
        // collection, and each value in iteration order.
        objectOutputStream.writeInt(this.backingMap.size());
        for (Map.Entry entry : (Set<Map.Entry>) this.backingMap.entrySet()) {
            objectOutputStream.writeObject(entry.getKey());
            objectOutputStream.writeInt(((Collection) entry.getValue()).size());
            for (Object value : (Collection) entry.getValue()) {
                objectOutputStream.writeObject(value);
            }
        }
    }

    public final Collection removeValues(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                List list = (List) this.backingMap.remove(obj);
                // A missing key yields the shared empty list rather than null; otherwise the
                // removed collection itself is returned.
                return list != null ? list : Collections.EMPTY_LIST;
            default:
                Set set = (Set) this.backingMap.remove(obj);
                int clinit = ModelUtils.$r8$clinit;
                return set != null ? set : Collections.EMPTY_SET;
        }
    }

    /**
     * Returns a new list or set view bound to the key on each call.
     */
    public final Collection valuesFor(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                return new ListView(this, obj);
            default:
                return new SetView(this, obj);
        }
    }

    @Override
    public final String toString() {
        return backingMap().toString();
    }

    public MultiValueMap(HashMap hashMap, int i) {
        this.$r8$classId = i;
        this.backingMap = hashMap;
    }

    public abstract Collection createCollection();
}
