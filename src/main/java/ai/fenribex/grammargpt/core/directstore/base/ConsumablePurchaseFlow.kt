package ai.fenribex.grammargpt.core.directstore.base

import ai.fenribex.grammargpt.core.consumable.purchase.ConsumablePurchaseManager
import ai.fenribex.grammargpt.core.consumable.purchase.ConsumeLoadingDialog
import androidx.lifecycle.lifecycleScope
import co.solvaza.library.objects.SkuInfo
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin

/**
 * Buys a credit pack from a paywall and, once the store reports it bought, waits for its consume
 * confirmation (see [handlePurchaseUpdatedBody]) before handing the bought pack back.
 */
class ConsumablePurchaseFlow(val activity: CommonBaseDirectStoreActivity<*>) {
    val consumablePurchaseManager: ConsumablePurchaseManager by lazy { activity.getKoin().get() }

    @Volatile
    var isConsuming = false

    /** Set by [startPurchase]; purchase updates matter to this flow only while it is set. */
    @Volatile
    var purchaseStarted = false

    var pendingSku: SkuInfo? = null

    val isEnabled: Boolean
        get() = purchaseStarted

    fun startPurchase(skuInfo: SkuInfo) {
        val productId = skuInfo.sku.productDetails.productId
        pendingSku = skuInfo
        purchaseStarted = true
        // The credits go to the feature this paywall's style sells the pack for.
        consumablePurchaseManager.rememberDeveloperString(productId, activity.directStoreStyle.value)
        activity.billingManager.launchBillingFlow2(activity, skuInfo.sku, null)
    }

    /**
     * False when no bought purchase is in [purchaseList]; else true, and [function] gets the bought
     * pack once it is consumed or after five seconds.
     */
    fun handlePurchaseUpdated(purchaseList: List<Purchase>, function: (SkuInfo?) -> Unit): Boolean {
        val purchase = purchaseList.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            ?: return false
        if (isConsuming) return true
        isConsuming = true
        val manager = activity.supportFragmentManager
        if (manager.findFragmentByTag("ConsumeLoadingDialog") == null && !activity.isFinishing) {
            ConsumeLoadingDialog().show(manager, "ConsumeLoadingDialog")
        }
        activity.lifecycleScope.launch { handlePurchaseUpdatedBody(purchase, function) }
        return true
    }
}
