package unnamed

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
                        mapOf("placement" to "from_${RemoteConfigs.dailyRewardedAdsConfig?.freeUsage}_free_check")

                    )
                )

                val primeUsage = self.freeUsageLazy.value
                val rewardConfig = RemoteConfigs.dailyRewardedAdsConfig ?: RewardConfig()
                val freeUsageCount = rewardConfig.freeUsage
                val dailyUsage = loadDailyFreeUsage(primeUsage)
                val remaining = primeUsage.getRemainingFreeCount()

                // With no free uses left, the daily record is rewritten to freeUsage uses, keeping
                // the last-use time. Otherwise deductFreeUsage gets the negated amount, e.g. -3
                // when freeUsage is 3.
                if (remaining == 0) {
                    val newUsage = dailyUsage.lastTimeUseFreeUsage
                    val updated =
                        DailyFreeUsage(newUsage, freeUsageCount)

                    primeUsage.saveDailyUsage(updated)

                } else {
                    primeUsage.deductFreeUsage(-freeUsageCount)
                }

                val reward = self.rewardLazy.value

                reward.pendingRequests.update(self.hasNewTaskFlag())

                self.finish()

            }
            else -> {
                // Any other id only closes the screen.
                self.finish()

            }
        }
    }
}
