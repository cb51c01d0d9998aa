/*
 * Holds a purchase's order, product and subscription ids and token, each nullable.
 */
package unnamed

data class PurchaseInfo(
    val orderId: String?,
    val productId: String?,
    val subscriptionId: String?,
    val purchaseToken: String?
)
