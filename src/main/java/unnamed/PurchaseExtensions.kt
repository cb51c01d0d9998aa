/*
 * Picks and describes store purchases: non-consumable ones are chosen as the user's purchase,
 * IapConfig decides what is consumable, and a purchase becomes a PurchaseInfo split by whether its
 * product is lifetime.
 */
package unnamed

import ai.fenribex.grammargpt.data.dto.completion.UsageDto
import com.android.billingclient.api.Purchase

fun findFirstPurchaseWithToken(
    list: List<Purchase>?,
): Purchase? =
    try {
        // Prefers a non-consumable purchase with a non-empty orderId, then one with a non-empty
        // purchase token; a null list gives null.
        list?.let { listPurchase ->
            listPurchase
                .filter {
                    !it.isConsumablePurchase()
                }
        }?.find {
            it.orderId
                ?.isNotEmpty() ?: false
        } ?: list?.filter {
            !it.isConsumablePurchase()
        }?.find {
            it.purchaseToken.isNotEmpty()
        }
    } catch (e: Exception) {
        null
    }


fun Purchase.isConsumablePurchase(): Boolean {
    // Only the first product id decides; a purchase with no products is not consumable.
    return this.products.firstOrNull()?.let {
        it.isConsumableProduct()
    } ?: false
}

fun String.isConsumableProduct(): Boolean {
    // Check if the first configured item for this product is marked as consume
    val isExplicitlyConsumable =
        IapConfig.items().firstOrNull {
            it.item == this
        }?.type?.equals("consume", ignoreCase = true) == true

    if (isExplicitlyConsumable) return true

    // Otherwise the product counts as consumable when the lookup finds it
    return IapConfig.findProduct(this, null) != null
}


fun UsageDto.toTokenUsage(): TokenUsage =
    TokenUsage(
        this.promptTokens,
        this.completionTokens,
        this.totalTokens,
    )


fun Purchase?.toPurchaseInfo(): PurchaseInfo {
    val productId = this?.products?.firstOrNull()
    // An id like "x_lifetime" fills the second slot and leaves the third null; any other id does
    // the reverse.
    val isLifetime = productId != null && productId.contains("lifetime")
    return PurchaseInfo(
        this?.orderId,
        if (isLifetime) productId else null,
        if (isLifetime) null else productId,
        this?.purchaseToken,
    )
}
