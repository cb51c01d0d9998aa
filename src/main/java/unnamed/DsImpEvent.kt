package unnamed

/**
 * Analytics event logged as `ds_imp`, sending [dsCondition] as `ds_condition`
 * together with every entry of [extraInfo].
 */
data class DsImpEvent(
    val dsCondition: String,
    val extraInfo: Map<String, Any>,
) : AnalyticsEvent(
    "ds_imp",
    mapOf("ds_condition" to dsCondition) + extraInfo,
)
