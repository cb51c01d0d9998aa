package unnamed

import co.solvaza.library.views.base.BaseDirectStoreAdapter

/** The plan list adapter of a direct store, under the name the store screens give it. */
typealias BaseSkuAdapter = BaseDirectStoreAdapter<*>
