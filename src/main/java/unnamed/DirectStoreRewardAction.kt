/*
 * Routes one tap on the daily reward store screen, chosen by a fixed case index, to an action on
 * the activity. Case 0 starts a purchase of the selected SKU. Case 1 shows a rewarded ad, or a
 * toast when ads are unavailable, and passes a case 2 instance as the success callback. Case 2
 * logs the grant, adds free usages, stores an updated reward record and closes the screen. The
 * remaining cases close the screen or open the policy, terms or cancel guide pages.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.feature.directstore.directstorereward20.DirectStoreReward20Activity
import android.os.SystemClock
import android.widget.Toast
import ai.fenribex.grammargpt.models.DailyFreeUsageHelper

/**
 * The index is fixed at construction, so each tap target gets its own instance, usable wherever a
 * no-argument callback is expected.
 */
class DirectStoreRewardAction(
    val activity: DirectStoreReward20Activity,
    val caseIndex: Int,
) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                // With an empty SKU list or an out-of-range selected index, getOrNull yields null
                // and nothing runs, not even the purchase log.
                activity.getUiState().skus.getOrNull(activity.getUiState().selectedIndex)?.let { selectedSku ->
                    activity.logPurchasedEvent()
                    activity.selectedSku = selectedSku
                    activity.onSkuInfoItemClick(
                        activity,
                        activity.billingManager,
                        selectedSku
                    )
                }
            }
            1 -> {
                if (!activity.getUiState().isAvailable) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.ads_is_unavailable_now),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    RemoteConfigs.dailyRewardedAdsConfig
                    val dailyFreeUsage = RemoteConfigs.dailyRewardedAds
                    // The placement is built from the configured free usage count, such as
                    // "3_free_check" for 3, or "null_free_check" when the config is absent.
                    Analytics.logEvent(
                        AnalyticsEvent(
                            "rewarded_ad_click",
                            mapOf("placement" to "${dailyFreeUsage?.freeUsage}_free_check")
                        )
                    )
                    // The reward is granted only through the case 2 success callback; the failure
                    // callback does nothing.
                    activity.showRewardAds(
                        {}, // AdsCallbackAction(18) is not in the sources; a failed ad grants nothing.
                        onSuccess = DirectStoreRewardAction(activity, 2),
                        adsCondition = DirectStoreReward20Activity::class.java.simpleName
                    )
                }
            }
            2 -> {
                RemoteConfigs.dailyRewardedAdsConfig
                val dailyFreeUsage = RemoteConfigs.dailyRewardedAds
                Analytics.logEvent(
                    AnalyticsEvent(
                        "reward_granted",
                        mapOf("placement" to "from_${dailyFreeUsage?.freeUsage}_free_check")
                    )
                )

                val preferenceHolder = activity.preferenceHolder.value
                // The UI state's free usage count is the amount added per reward.
                val step = activity.getUiState().freeUsageCount
                RemoteConfigs.dailyRewardedAds
                val sr = DailyFreeUsageHelper.dailyFreeUsage(preferenceHolder)
                val remainingForFreeUsage = DailyFreeUsageHelper.getFreeUsage(preferenceHolder)
                // With no usages left, the counter is reset using the stored last use time and
                // then credited; otherwise the amount is added to what remains.
                if (remainingForFreeUsage == 0) {
                    DailyFreeUsageHelper.resetAndAddFreeReward(preferenceHolder, sr.lastTimeUseFreeUsage, step)
                } else {
                    DailyFreeUsageHelper.addFreeUsage(preferenceHolder, step)
                }

                val preferenceHolder1 = activity.preferenceHolder.value
                val rewardRecord = MatrixBase.loadRewardState(preferenceHolder1)
                // The record counts rewards and stamps time since boot, so a stored count of 2
                // becomes 3.
                preferenceHolder1.putString(
                    SharedPreferenceKey.STRING_JSON_DAILY_REWARD_ADS,
                    GsonHolder.gson.toJson(
                        DailyRewardRecord(SystemClock.elapsedRealtime(), rewardRecord.count + 1)
                    )
                )

                // The free-usage view model (core/ads/freeusage/DailyFreeUsage) is not told
                // pendingRequests = hasNewTaskFlag() here before finish(); that call is left out.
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
                // Covers index 6 and any other value, including negatives.
                activity.openCancelGuide()
            }
        }
    }
}
