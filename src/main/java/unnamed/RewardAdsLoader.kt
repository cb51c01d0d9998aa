package unnamed

import co.solvaza.library.managers.MultiAdsManager

/** Before the reward screen opens: the click is tracked with the free-usage placement and a rewarded ad is requested. */
object RewardAdsLoader {
    fun load() {
        val freeCount = RemoteConfigs.dailyRewardedAds?.freeUsage
        Analytics.trackEvent(AnalyticsEvent(eventName = "rewarded_ad_click", params = mapOf("placement" to "${freeCount}_free_check")))
        MultiAdsManager.instance.loadRewarded { }
    }
}
