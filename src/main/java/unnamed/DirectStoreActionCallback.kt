/*
 * A no-argument action for a direct-store screen whose index picks what it does: 0 buys the
 * selected plan, 1 closes the screen, 2 opens the privacy policy, and any other value opens the
 * terms of use.
 */
package unnamed

import ai.fenribex.grammargpt.feature.directstore.directstoread10.DirectStoreAd10Activity

import ai.fenribex.grammargpt.core.directstore.base.ConsumablePurchaseFlow

import co.solvaza.library.objects.SkuInfo

import kotlin.jvm.functions.Function0

class DirectStoreActionCallback(val activity: DirectStoreAd10Activity, val index: Int) :
    Function0<Unit> {
    override fun invoke() {
        when (index) {
            0 -> {
                val state = activity.skuList.value as List<SkuInfo>
                // getOrNull turns a selection outside the SKU list, such as index 2 of a two-item
                // list, into a no-op instead of a crash.
                val skuInfoLike = state.getOrNull(activity.planSelector.selectedIndex())
                if (skuInfoLike != null) {
                    (activity.purchaseFlow.value as ConsumablePurchaseFlow).startPurchase(skuInfoLike)
                }
            }
            1 -> {
                activity.finish()
            }
            2 -> {
                activity.openPrivacyPolicy()
            }
            else -> {
                activity.openTermsOfUse()
            }
        }
    }
}
