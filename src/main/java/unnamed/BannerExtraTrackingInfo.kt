/*
 * Holds extra tracking values for banner impressions and clicks, both empty by default.
 */
package unnamed

data class BannerExtraTrackingInfo(
    val impressionExtraTrackingInfo: Map<String,Any?> = mapOf(),
    val clickExtraTrackingInfo: Map<String,Any?> = mapOf(),
)
