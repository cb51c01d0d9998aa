package unnamed

/**
 * The page, store and condition a purchase started from, kept as JSON so that a purchase finishing
 * after a restart is still tracked against them.
 */
data class TrackingParams(
    val pageName: String?,
    val dsName: String?,
    val dsCondition: String?,
    val extraInfo: Map<String, Any>?,
)
