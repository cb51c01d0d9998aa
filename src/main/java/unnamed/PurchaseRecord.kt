package unnamed

/**
 * The last purchase of the active sku, stored as JSON under DATA_PURCHASE; empty when none.
 */
class PurchaseRecord {
    var orderId: String? = null
    var purchaseToken: String? = null
    var skus: List<String>? = null
}
