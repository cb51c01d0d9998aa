/*
 * The "ds_item_click" analytics event, whose parameters combine the item name, the condition and
 * the extra info.
 */
package unnamed

/**
 * Keys in extraInfo override "item_name" or "ds_condition" if they clash, because the map plus
 * keeps the right-hand values.
 */
data class DsItemClickEvent(
    val itemName: String,
    val dsCondition: String,
    val extraInfo: Map<String, Any?>
) : AnalyticsEvent(
    eventName = "ds_item_click",
    params = mapOf("item_name" to itemName, "ds_condition" to dsCondition) + extraInfo
)
