package unnamed

import co.solvaza.library.objects.SkuInfo

/**
 * The reward paywall's one Compose state: its plans, the free checks left today and whether a
 * rewarded ad may be watched. The other names are how the two cards read the same fields.
 */
data class PaywallState(
    val skus: List<SkuInfo>,
    val selectedIndex: Int,
    val directStoreConfig: DirectStoreScreenConfig?,
    val subscriptionTerm: SubscriptionTermConfig?,
    val remainingFree: Int,
    val dailyFree: Int,
    val timeText: String,
    val rewardAmount: Int,
    val canWatch: Boolean,
    val isAdsLoaded: Boolean,
    val bottomInset: Int,
) {
    val products get() = skus
    val config get() = directStoreConfig
    val subscriptionConfig get() = subscriptionTerm
    val checksUsed get() = remainingFree
    val checksTotal get() = dailyFree
    val resetTime get() = timeText
    val rewardVideoCount get() = rewardAmount
    val freeUsageCount get() = rewardAmount
    val showWatchAds get() = canWatch
    val watchAdsCount get() = rewardAmount
    val watchAdsEnabled get() = isAdsLoaded
    val isAvailable get() = isAdsLoaded
}

typealias DSReward20UIState = PaywallState
typealias UpgradeSheetState = PaywallState
