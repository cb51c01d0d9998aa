/*
 * Holds a vn0 cache sized 16, a volatile closed flag, and an insertion-ordered map and set.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class ResourceCache {
    public final vn0 cache;
    public volatile boolean closed;
    public final LinkedHashMap map;
    public final LinkedHashSet set;

    public ResourceCache() {
        this.cache = new vn0(16);
        this.map = new LinkedHashMap();
        this.set = new LinkedHashSet();
    }

    /**
     * Null is ignored. Any Exception from TextUtils2.closeQuietly is rethrown wrapped in a
     * RuntimeException, so callers see only unchecked exceptions.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        if(closeable != null) {
            try {
                TextUtils2.closeQuietly(closeable);
            }
            catch(Exception exception) {
                throw new RuntimeException(exception);
            }
        }
    }
}
