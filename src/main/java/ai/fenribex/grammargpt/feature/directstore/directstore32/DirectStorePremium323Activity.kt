package ai.fenribex.grammargpt.feature.directstore.directstore32

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle

import unnamed.BaseSkuAdapter
import unnamed.DirectStorePremiumActivity2
import unnamed.PremiumStoreAdapter

/**
 * Same store flow as the 3.2 screen; only the SKU adapter and the default style differ.
 */
class DirectStorePremium323Activity : DirectStorePremiumActivity2() {
    override fun createAdapter(): BaseSkuAdapter {
        return PremiumStoreAdapter(getDirectStoreConfig())
    }

    override fun getDefaultStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_PREMIUM_3_2_3
    }
}
