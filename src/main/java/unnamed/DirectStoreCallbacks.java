/*
 * A single type that combines StoreCallback and Disposable and declares no members of its own.
 */
package unnamed;

public interface DirectStoreCallbacks extends StoreCallback, Disposable {
}
