/*
 * Static helpers for protobuf-lite map fields. One sums the serialized size of every entry in a
 * map field, and the other merges a source map into a target map. computeMapFieldSize returns 0
 * for an empty map. mergeMaps returns the map the caller must keep, which may not be the target
 * that was passed in.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.MapFieldLite;

import java.util.Map;
import java.util.Set;

public final class MapFieldHelper {
    public static int computeMapFieldSize(int fieldNumber, Object mapField, Object entryCodecObject) {
        MapFieldLite mapFieldLite = (MapFieldLite) mapField;
        MapEntryCodec entryCodec = (MapEntryCodec) entryCodecObject;
        if (mapFieldLite.isEmpty()) {
            return 0;
        }
        int total = 0;
        for (Map.Entry entry : (Set<Map.Entry>) mapFieldLite.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            entryCodec.getClass();
            int tagSize = androidx.datastore.preferences.protobuf.f.L(fieldNumber);
            // The entry size comes from the codec's metadata and the entry's own key and value.
            int entrySize = MapEntryCodec.computeSerializedSize(entryCodec.metadata, key, value);
            // The entry size and the per-entry tag size are folded into the running total by
            // SizeMath.accumulate.
            total = SizeMath.accumulate(entrySize, entrySize, tagSize, total);
        }
        return total;
    }

    public static MapFieldLite mergeMaps(Object target, Object source) {
        MapFieldLite mapFieldLite = (MapFieldLite) target;
        MapFieldLite mapFieldLite2 = (MapFieldLite) source;
        if (!mapFieldLite2.isEmpty()) {
            // When the target's a flag is false, the merge works on the map that j() returns, and
            // that map is returned instead of the target.
            if (!mapFieldLite.a) {
                mapFieldLite = mapFieldLite.j();
            }
            mapFieldLite.g();
            if (!mapFieldLite2.isEmpty()) {
                mapFieldLite.putAll(mapFieldLite2);
            }
        }
        // When the source is empty, the target is returned untouched.
        return mapFieldLite;
    }

}
