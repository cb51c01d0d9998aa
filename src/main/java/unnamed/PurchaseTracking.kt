/*
 * Analytics event for a purchase, named "purchase_" plus productId (for example "purchase_pro").
 * Only payment state, purchase type and dsCondition go into params, and a null state or type is
 * sent as "DEFAULT".
 */
package unnamed

data class PurchaseTracking(
    val productId: String,
    val orderIdPurchase: String?,
    val signaturePurchase: String?,
    val purchaseTokenPurchase: String?,
    val pricePurchase: Double?,
    val currencyPurchase: String?,
    val skuPurchase: String?,
    val purchaseTimePurchase: Long?,
    val paymentState: String?,
    val purchaseType: String?,
    val dsCondition: String?,
) : AnalyticsEvent(
    eventName = "purchase_" + productId,
    params =
        mapOf(
            "payment_state" to (paymentState ?: "DEFAULT"),
            "purchase_type" to (purchaseType ?: "DEFAULT"),
            "ds_condition" to dsCondition.orEmpty(),
        )
)
