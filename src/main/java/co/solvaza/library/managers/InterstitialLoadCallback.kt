/*
 * Handles the result of an interstitial ad load, with the retry limit passed in as maxRetries. A
 * failure reports and logs the error, clears the stored ad and marks LOAD_FAIL_RETRY. While
 * interstitialRetryCount is below maxRetries, it queues retryInterstitialLoad through runWithRetry
 * with the same arguments. Otherwise it marks LOAD_FAIL, reports false to both listeners and
 * resets the counter to 1. A success resets the counter, stores the ad, attaches
 * AdFullScreenCallback and reports true to both listeners.
 */
package co.solvaza.library.managers

import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.objects.TypeAds
import co.solvaza.library.objects.TypeLoadAds
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import unnamed.AdFullScreenCallback
import unnamed.AnalyticsEvent2

class InterstitialLoadCallback(
    val maxRetries: Int,
    val adsManager: AdsManager,
    val callback: ((Boolean) -> Unit)?,
    val onAdFailedToLoad: ((Boolean) -> Unit)?
) : InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)

        EventTrackingManager.trackEvent(
            AnalyticsEvent2(
                TypeAds.INTER,
                error.message,
                adsManager.interstitialUnitId
            )
        )
        
        ExtensionUtils.logMessage(
            message = "On InterstitialAds Failed to load",
            "CUSTOM_LOG"
        )
        ExtensionUtils.logCustomKey(
            "InterstitialAds_failed_to_load",
            "mess = ${error.message} -domain = ${error.domain} - code = ${error.code} - responseInfo = ${error.responseInfo?.toString()} - cause = ${error.cause?.toString()}" + "- error = $error - adsId = ${adsManager.interstitialUnitId}"
        )

        adsManager.interstitialAd = null

        adsManager.adStateStore.getValue()
            ?.setInterstitialState(typeLoadAds = TypeLoadAds.LOAD_FAIL_RETRY)
        // Re-set the current value so that observers are notified
        adsManager.adStateStore
            .setValue(adsManager.adStateStore.getValue())

        // The count is read before any retry is queued, so the comparison uses its value as it
        // stood when this failure arrived.
        val currentRetryCount =
            adsManager.interstitialRetryCount.get()

        // With maxRetries = 3, counts 1 and 2 queue another attempt and a count of 3 or more ends
        // the round. Because the counter is reset to 1 here and on success, a maxRetries of 1 or
        // less gives up at the first failure after a reset.
        if (currentRetryCount < maxRetries) {
            adsManager.runWithRetry(adsManager.interstitialRetryCount) {
                adsManager.retryInterstitialLoad(
                    maxRetries,
                    adsManager,
                    callback,
                    onAdFailedToLoad
                )
            }
        } else {
            adsManager.adStateStore.getValue()
                ?.setInterstitialState(typeLoadAds = TypeLoadAds.LOAD_FAIL)
            adsManager.adStateStore
                .setValue(adsManager.adStateStore.getValue())

            callback?.invoke(false)
            // Despite its name, onAdFailedToLoad receives the same Boolean as callback: false here
            // and true on success.
            onAdFailedToLoad?.invoke(false)
            adsManager.interstitialRetryCount.set(1)
        }
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        super.onAdLoaded(interstitialAd)

        ExtensionUtils.logMessage(
            message = "On InterstitialAds Loaded",
            "CUSTOM_LOG"
        )
        adsManager.interstitialRetryCount.set(1)

        adsManager.interstitialAd = interstitialAd
        // The caller's callback is also handed to AdFullScreenCallback together with adsManager,
        // so that object receives the same listener.
        interstitialAd.fullScreenContentCallback =
            AdFullScreenCallback(
                adsManager,
                callback
            )
        adsManager.adStateStore.getValue()
            ?.setInterstitialState(typeLoadAds = TypeLoadAds.LOAD_SUCCESS)
        adsManager.adStateStore
            .setValue(adsManager.adStateStore.getValue())
        callback?.invoke(true)
        onAdFailedToLoad?.invoke(true)
    }
}
