package unnamed

/**
 * A paywall shown for dsCondition; keys in extraInfo override ds_condition, as in [DsCloseEvent].
 */
data class ShowDSEvent(
    val dsCondition: String,
    val extraInfo: Map<String, Any?>
) : AnalyticsEvent(
    "ds_show",
    mapOf("ds_condition" to dsCondition) + extraInfo
)
