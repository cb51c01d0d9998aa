/*
 * Gives BaseDirectStorePremium32 a Premium32Adapter made from the current direct store config and
 * names DS_PREMIUM_3_2 as its default style; nothing else is overridden.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore32

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.feature.directstore.directstore32.adapter.Premium32Adapter

import unnamed.BaseSkuAdapter
import unnamed.BaseDirectStorePremium32

class DirectStorePremium32Activity : BaseDirectStorePremium32() {
    override fun createAdapter(): BaseSkuAdapter {
        return Premium32Adapter(getDirectStoreConfig())
    }

    override fun getDefaultStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_PREMIUM_3_2
    }
}
