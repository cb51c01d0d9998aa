package unnamed

/**
 * The event name is "purchase_" plus productId, e.g. "pro" gives "purchase_pro". A missing payment
 * state or type becomes "DEFAULT"; a missing dsCondition becomes an empty string.
 */
data class PurchaseTracking(
    override val productId: String,
    override val orderIdPurchase: String?,
    override val signaturePurchase: String?,
    override val purchaseTokenPurchase: String?,
    override val pricePurchase: Double?,
    override val currencyPurchase: String?,
    override val skuPurchase: String?,
    override val purchaseTimePurchase: Long?,
    val paymentState: String?,
    val purchaseType: String?,
    val dsCondition: String?,
) : AnalyticsEvent(
    name = "purchase_" + productId,
    parametersMap =
        mapOf(
            "payment_state" to (paymentState ?: "DEFAULT"),
            "purchase_type" to (purchaseType ?: "DEFAULT"),
            "ds_condition" to dsCondition.orEmpty(),
        ),
    orderIdPurchase = orderIdPurchase,
    signaturePurchase = signaturePurchase,
    purchaseTokenPurchase = purchaseTokenPurchase,
    pricePurchase = pricePurchase,
    currencyPurchase = currencyPurchase,
    skuPurchase = skuPurchase,
    purchaseTimePurchase = purchaseTimePurchase
)
