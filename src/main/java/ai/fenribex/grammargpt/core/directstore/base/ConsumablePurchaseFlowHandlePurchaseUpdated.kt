/*
 * After a consumable purchase update, the handler waits up to five seconds for the consume manager
 * to report this purchase's token. It then dismisses the consume loading dialog if one is showing.
 * Finally it resets the flow's consuming and purchase flags and hands the pending SKU to the
 * callback.
 */
package ai.fenribex.grammargpt.core.directstore.base

import co.solvaza.library.objects.SkuInfo
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import ai.fenribex.grammargpt.core.consumable.purchase.ConsumeLoadingDialog

suspend fun ConsumablePurchaseFlow.handlePurchaseUpdatedBody(
    purchase: Purchase,
    function: (SkuInfo?) -> Unit
) {

    // Wait up to 5 seconds for the purchase token to be reported as consumed
    val consumedToken = withTimeoutOrNull(5000) {
        // This suspends until the channel emits this purchase's token; on timeout, consumedToken
        // is null.
        consumablePurchaseManager.purchaseChannel
            .filter { it == purchase.purchaseToken }
            .first()
    }
    val consumeDialog =
        (activity.supportFragmentManager.findFragmentByTag("ConsumeLoadingDialog") as? ConsumeLoadingDialog)
    consumeDialog?.dismissAllowingStateLoss()
    consumedToken?.let {
        val sku = purchase.products.firstOrNull()
    } ?: run {
        val sku = purchase.products.firstOrNull()
    }

    //RELEASE LOCK
    isConsuming = false
    // The flags are reset whether or not the token arrived.
    purchaseStarted = false
    val skuToReturn = pendingSku
    // The pending SKU is cleared before the callback runs, so the callback gets it only once and
    // receives null if nothing was pending.
    pendingSku = null
    function.invoke(skuToReturn)
}
