package unnamed

/** A rewarded ad shown, with the caller's extra tracking values. */
class DisplayedEvent(extras: Map<String, Any?>) : AnalyticsEvent("ad_reward_impr", extras)
