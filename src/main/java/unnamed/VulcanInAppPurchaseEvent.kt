/*
 * Analytics event named vulcan_in_app_purchase whose parameters hold seven fixed snake_case keys
 * plus extraInfo. extraInfo is added last with map +, so any of its keys that matches a fixed key
 * replaces that value.
 */
package unnamed

data class VulcanInAppPurchaseEvent(
    val pageName: String,
    val dsName: String,
    val itemName: String,
    val dsCondition: String,
    val extraInfo : Map<String, Any>,
    val itemPurchase: String,
    val paymentState: String,
    val purchaseType: String
) : AnalyticsEvent("vulcan_in_app_purchase", mapOf(
    "page_name" to pageName,
    "ds_name" to dsName,
    "item_name" to itemName,
    "ds_condition" to dsCondition,
    "item_purchase" to itemPurchase,
    "payment_state" to paymentState,
    "purchase_type" to purchaseType,
) + extraInfo) {

    override fun toString(): String =
        "VulcanInAppPurchase(pageName=$pageName, dsName=$dsName, itemName=$itemName, dsCondition=$dsCondition, " +
            "extraInfo=$extraInfo, itemPurchase=$itemPurchase, paymentState=$paymentState, purchaseType=$purchaseType)"
}
