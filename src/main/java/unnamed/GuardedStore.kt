/*
 * Pairs a ConfigStore built from config with a Mutex for callers.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex

class GuardedStore(config: StoreConfig) {
    val mutex = Mutex()
    val store = ConfigStore(config)
}
