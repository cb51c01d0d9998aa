package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageViewModel
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.feature.directstore.directstorereward20.DirectStoreReward20Activity
import android.os.SystemClock
import android.widget.Toast
import co.solvaza.library.managers.i

/**
 * A single callback type for the screen, chosen by caseIndex: 0 buys, 1 shows an ad, 2 grants the
 * reward, 3 closes, 4 and 5 open legal pages, any other value opens the cancel guide.
 */
class DirectStoreRewardAction(
    val activity: DirectStoreReward20Activity,
    val caseIndex: Int,
) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                // If selectedIndex is out of range or skus is empty, nothing is logged or bought.
                activity.uiState.skus.getOrNull(activity.uiState.selectedIndex)?.let { selectedSku ->
                    activity.logScreenView()
                    activity.selectedSku = selectedSku
                    activity.onSkuInfoItemClick(
                        activity,
                        activity.billingManager,
                        selectedSku
                    )
                }
            }
            1 -> {
                // When no ad is available, only a toast is shown and no click is logged.
                if (!activity.uiState.isAvailable) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.ads_is_unavailable_now),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    RemoteConfigs.dailyRewardedAdsConfig
                    val dailyFreeUsage = RemoteConfigs.dailyRewardedAds
                    DSLogAnalytics.logEvent(
                        AnalyticsEvent(
                            "rewarded_ad_click",
                            mapOf("placement" to "${dailyFreeUsage?.freeUsage}_free_check")
                        )
                    )
                    // The reward is granted only through case 2 as the ad's success callback.
                    activity.showRewardAds(
                        AdsCallbackAction(18),
                        success = DirectStoreRewardAction(activity, 2),
                        DirectStoreReward20Activity::class.java.simpleName
                    )
                }
            }
            2 -> {
                RemoteConfigs.dailyRewardedAdsConfig
                val dailyFreeUsage = RemoteConfigs.dailyRewardedAds
                DSLogAnalytics.logEvent(
                    AnalyticsEvent(
                        "reward_granted",
                        mapOf("placement" to "from_${dailyFreeUsage?.freeUsage}_free_check")
                    )
                )

                val preferenceHolder = (activity.preferenceHolder as LazyHolder).value as i
                val step = activity.uiState.freeUsageCount
                RemoteConfigs.dailyRewardedAds
                val sr = AbstractValueDecoder.loadDailyFreeUsage(preferenceHolder)
                val remainingForFreeUsage = AbstractValueDecoder.getRemainingFreeCount(preferenceHolder)
                // With nothing left, a new record keeps the old lastTimeUseFreeUsage and sets the
                // count to step. Otherwise step is passed negated.
                if (remainingForFreeUsage == 0) {
                    AbstractValueDecoder.saveDailyUsage(
                        preferenceHolder,
                        DailyFreeUsage(
                            sr.lastTimeUseFreeUsage,
                            step
                        )
                    )
                } else {
                    AbstractValueDecoder.deductFreeUsage(preferenceHolder, -step)
                }

                val preferenceHolder1 = (activity.preferenceHolder as LazyHolder).value as i
                val rewardRecord = DailyRewardPreferences.getDailyRewardRecord(preferenceHolder1)
                // elapsedRealtime counts from boot and restarts after a reboot. rewardCount goes
                // up by one, for example 2 to 3.
                PreferenceHelper.putString(
                    preferenceHolder1,
                    SharedPreferenceKey.STRING_JSON_DAILY_REWARD_ADS,
                    GsonHolder.gson.toJson(
                        DailyRewardRecord(SystemClock.elapsedRealtime(), rewardRecord.rewardCount + 1)
                    )
                )

                val freeUsageViewModel = (activity.secondaryLazy as LazyHolder).value as FreeUsageViewModel
                // The value is posted before finish() so observers get it as the screen closes.
                freeUsageViewModel.pendingRequests.setValue(activity.hasNewTaskFlag())
                activity.finish()
            }
            3 -> {
                activity.finish()
            }
            4 -> {
                activity.openPrivacyPolicy()
            }
            5 -> {
                activity.openTermsOfUse()
            }
            else -> {
                activity.openCancelGuide()
            }
        }
    }
}
