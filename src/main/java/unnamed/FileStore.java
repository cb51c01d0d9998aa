/*
 * An interface with two operations keyed by StoreKey: writing through a StoreWriter and getting
 * the File for the key.
 */
package unnamed;

import java.io.File;

public interface FileStore {

    void writeTo(StoreKey key, StoreWriter writer);
    File getFile(StoreKey key);
}
