/*
 * Plugs a Premium323Adapter, built from the current direct store config, into
 * BaseDirectStorePremium32 and reports DS_PREMIUM_3_2_3 as the style to fall back on by default.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore32

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.feature.directstore.directstore32.adapter.Premium323Adapter

import unnamed.BaseSkuAdapter
import unnamed.BaseDirectStorePremium32

class DirectStorePremium323Activity : BaseDirectStorePremium32() {
    override fun createAdapter(): BaseSkuAdapter {
        return Premium323Adapter(getDirectStoreConfig())
    }

    override fun getDefaultStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_PREMIUM_3_2_3
    }
}
