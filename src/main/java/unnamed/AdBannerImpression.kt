/*
 * Builds the ad_banner_impr analytics event, whose parameters are page_name plus extraInfo; an
 * extraInfo key of page_name replaces it.
 */
package unnamed

public data class AdBannerImpression(public val pageName: String, public val extraInfo: Map<String, Any?>) : AnalyticsEvent("ad_banner_impr", mapOf("page_name" to pageName) + extraInfo) {
    override fun toString(): String {
        return "AdBannerImpression(pageName=" + this.pageName + ", extraInfo=" + this.extraInfo + ')'
    }
}
