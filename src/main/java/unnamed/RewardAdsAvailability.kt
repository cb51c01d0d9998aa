package unnamed

/** Rewarded ads are offered only when the daily rewarded-ads config exists and turns them on. */
object RewardAdsAvailability {
    fun isAvailable(): Boolean = RemoteConfigs.dailyRewardedAds?.displayRewardedAds == true
}
