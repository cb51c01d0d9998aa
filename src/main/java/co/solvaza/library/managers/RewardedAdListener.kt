/*
 * Load callback for an AdMob rewarded ad that keeps AdsManager's state in step with the result. On
 * failure it clears the stored ad, reports the error and unit id to EventTrackingManager, and
 * marks the reward state LOAD_FAIL_RETRY. It then either retries through taskExecutionRetryPolicy
 * or, once rewardedRetryCount reaches 6, settles on LOAD_FAIL. On success it resets the counter,
 * stores the ad, attaches a paid-event listener and marks LOAD_SUCCESS. The callback fires only on
 * success or on that final failure, never on a failure that is retried.
 */
package co.solvaza.library.managers

import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.objects.TypeAdsSupplier
import unnamed.AnalyticsEvent2
import co.solvaza.library.objects.TypeAds
import co.solvaza.library.objects.TypeLoadAds
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import unnamed.AdPaidEventListener
import unnamed.AnalyticsEvent

class RewardedAdListener(
    private val adsManager: AdsManager,
    private val callback: ((Boolean) -> Unit)?,
) : RewardedAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        adsManager.run {
            this@run.rewardedAd = null
        }
        ExtensionUtils.logMessage("On Rewarded Ads Failed to load", "CUSTOM_LOG")
        EventTrackingManager.trackEvent(
            AnalyticsEvent2(
                TypeAdsSupplier.ADMOB,
                TypeAds.REWARD,
                adError.message,
                adsManager.rewardedUnitId.toString(),
            ),
        )

        val adStateStore = adsManager.adStateStore
        adStateStore.getState()?.setRewardState(TypeLoadAds.LOAD_FAIL_RETRY)
        adStateStore.setState(adStateStore.getState())
        // This class only ever sets the counter to 1, so reaching 6 relies on the retry path
        // advancing it.
        if (adsManager.rewardedRetryCount.get() >= 6) {
            adStateStore.getState()?.setRewardState(TypeLoadAds.LOAD_FAIL)
            adStateStore.setState(adStateStore.getState())
            callback?.invoke(false)
            // The counter is reset to 1, the same value used on success, so the next load cycle
            // starts over.
            adsManager.rewardedRetryCount.set(1)
        } else {
            adsManager.taskExecutionRetryPolicy(
                adsManager.rewardedRetryCount,
            ) { adsManager.loadRewardedAds(callback) }
        }
    }

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        super.onAdLoaded(rewardedAd)
        // A successful load clears any retry count left from earlier failures.
        adsManager.rewardedRetryCount.set(1)
        ExtensionUtils.logMessage("On Rewarded Ads Loaded", "CUSTOM_LOG")
        adsManager.rewardedAd = rewardedAd
        rewardedAd.onPaidEventListener =
            AdPaidEventListener(
                adsManager,
                1,
            )
        val adStateStore = adsManager.adStateStore
        adStateStore.getState()?.setRewardState(TypeLoadAds.LOAD_SUCCESS)
        adStateStore.setState(adStateStore.getState())
        callback?.invoke(true)
    }
}
