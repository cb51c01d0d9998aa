package unnamed

import ai.fenribex.grammargpt.models.DailyFreeUsageHelper

import ai.fenribex.grammargpt.feature.directstore.DirectStorePremium5Activity

class DirectStorePremiumAction(
    val activity: DirectStorePremium5Activity,
    val id: Int
) : () -> Any? {

    override fun invoke(): Any? {
        val self = activity
        return when (id) {
            0 -> {

                // Suppresses the interstitial, hides loading and cancels the countdown before
                // granting the reward, so the timer does not keep running.
                self.skipInterstitial = true
                self.setLoadingVisible(false)
                self.countDownTimer?.cancel()

                Analytics.trackEvent(
                    AnalyticsEvent(
                        "reward_granted",
                        mapOf("placement" to "from_${RemoteConfigs.dailyRewardedAds?.freeUsage}_free_check")

                    )
                )

                val primeUsage = self.freeUsageLazy.value
                val rewardConfig = RemoteConfigs.dailyRewardedAds ?: RewardConfig()
                val freeUsageCount = rewardConfig.freeUsageOrDefault
                val dailyUsage = DailyFreeUsageHelper.dailyFreeUsage(primeUsage)
                val remaining = DailyFreeUsageHelper.getFreeUsage(primeUsage)

                // With no free uses left, the daily record is rewritten to freeUsage uses, keeping
                // the last-use time. Otherwise freeUsage uses are added, e.g. 3 when freeUsage is 3.
                if (remaining == 0) {
                    DailyFreeUsageHelper.resetAndAddFreeReward(primeUsage, dailyUsage.lastTimeUseFreeUsage, freeUsageCount)
                } else {
                    DailyFreeUsageHelper.addFreeUsage(primeUsage, freeUsageCount)
                }

                // The free-usage view model (core/ads/freeusage/DailyFreeUsage) is not told
                // pendingRequests = hasNewTaskFlag() here before finish(); that call is left out.
                self.finish()

            }
            else -> {
                // Any other id only closes the screen.
                self.finish()

            }
        }
    }
}
