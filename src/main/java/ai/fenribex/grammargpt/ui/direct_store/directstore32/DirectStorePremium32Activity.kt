/*
 * Plugs the 3.2 premium layout into the shared premium-32 store screen by backing the grid with a
 * Premium32Adapter built from the screen config and reporting style DS_PREMIUM_3_2.
 */
package ai.fenribex.grammargpt.ui.direct_store.directstore32

import ai.fenribex.grammargpt.ui.direct_store.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.ui.direct_store.directstore32.adapter.Premium32Adapter

class DirectStorePremium32Activity : BaseDirectStorePremium32Activity() {
    override fun createAdapter(): AppBaseDirectStoreAdapter<*> {
        return Premium32Adapter(getDirectStoreScreenConfig())
    }

    override fun getScreenDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_PREMIUM_3_2
    }
}
