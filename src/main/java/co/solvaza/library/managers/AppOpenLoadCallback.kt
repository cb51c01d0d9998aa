package co.solvaza.library.managers

import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.objects.TypeAds
import co.solvaza.library.objects.TypeLoadAds
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date
import unnamed.AnalyticsEvent2
import unnamed.CallbackDispatcher
import unnamed.SwitchFunction

class AppOpenLoadCallback(
    val adsManager: AdsManager,
    val onOpenAppFinished: SwitchFunction?
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        adsManager.openAppAd = null
        EventTrackingManager.trackEvent(
            AnalyticsEvent2(
                TypeAds.OPEN,
                error.message,
                adsManager.openAppUnitId.toString()
            )
        )

        adsManager.adStateStore.getValue()
            ?.setOpenAppState(typeLoadAds = TypeLoadAds.LOAD_FAIL_RETRY)
        // Re-set the current value so that observers are notified
        adsManager.adStateStore
            .setValue(adsManager.adStateStore.getValue())
        // The retry limit here is fixed at 6 rather than passed in. Once it is reached, the count
        // resets to 1, the same value success sets.
        if (adsManager.openAppRetryCount.get() >= 6) {
            adsManager.adStateStore.getValue()
                ?.setOpenAppState(typeLoadAds = TypeLoadAds.LOAD_FAIL)
            adsManager.adStateStore
                .setValue(adsManager.adStateStore.getValue())
            onOpenAppFinished?.invoke(false)
            adsManager.openAppRetryCount.set(1)
            // Returning here skips the responseInfo log below, so that log is written only for
            // failures that retry.
            return
        } else {
            adsManager.runWithRetry(adsManager.openAppRetryCount) {
                adsManager.retryOpenAppLoad(adsManager, onOpenAppFinished)
            }
        }

        ExtensionUtils.logCustom(message = "Open app ads: loadAdError = ${error.responseInfo}")
    }

    override fun onAdLoaded(openAppAd: AppOpenAd) {
        super.onAdLoaded(openAppAd)
        ExtensionUtils.logMessage(
            message = "Open app ads: onAdLoaded",
            "CUSTOM_LOG"
        )
        adsManager.openAppRetryCount.set(1)

        openAppAd.onPaidEventListener = CallbackDispatcher(openAppAd, 5)

        adsManager.openAppAd = openAppAd
        // lastShownTime is set when the ad finishes loading, not when it is shown.
        adsManager.lastShownTime = Date().time

        adsManager.adStateStore.getValue()
            ?.setOpenAppState(typeLoadAds = TypeLoadAds.LOAD_SUCCESS)
        adsManager.adStateStore
            .postValue(adsManager.adStateStore.getValue())

        // onOpenAppFinished gets true here and false only after retries are exhausted.
        onOpenAppFinished?.invoke(true)
    }
}
