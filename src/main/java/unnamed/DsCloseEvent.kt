/*
 * A ds_close analytics event; extraInfo is added last, so a ds_condition key in it would replace
 * dsCondition.
 */
package unnamed

data class DsCloseEvent(
    val dsCondition: String,
    val extraInfo: Map<String, Any?>
) : AnalyticsEvent(
    "ds_close",
    mapOf("ds_condition" to dsCondition) + extraInfo
)
