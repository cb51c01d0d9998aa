package unnamed

/** An interstitial shown on [screenName], with the caller's extra tracking values. */
class AdDisplayEvent(screenName: String, type: Map<String, Any?>) :
    AnalyticsEvent("ad_inter_impr", mapOf("page_name" to screenName) + type)
