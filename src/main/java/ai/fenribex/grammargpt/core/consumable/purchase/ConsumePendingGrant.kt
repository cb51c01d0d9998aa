package ai.fenribex.grammargpt.core.consumable.purchase

import com.android.billingclient.api.Purchase

/**
 * Clears the pending grant stored for [purchase].
 */
internal suspend fun ConsumablePurchaseManager.consumePendingGrant(purchase: Purchase) {
    // Removes only the stored record; nothing is granted or consumed on Play.
    removePendingGrant(purchase.purchaseToken)
}
