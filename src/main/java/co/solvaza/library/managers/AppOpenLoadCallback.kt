/*
 * Handles the result of an app-open ad load and writes the outcome back into AdsManager: the
 * loaded ad, the retry counter and the open-app load state. A failure clears the stored ad,
 * reports the error and marks the state LOAD_FAIL_RETRY. It then either passes a reload to
 * taskExecutionRetryPolicy or, once openAppRetryCount reaches 6, marks LOAD_FAIL and reports
 * false. A success stores the ad, attaches revenue tracking, marks LOAD_SUCCESS and reports true.
 */
package co.solvaza.library.managers

import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.objects.TypeAds
import co.solvaza.library.objects.TypeLoadAds
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date
import unnamed.AnalyticsEvent2
import com.google.android.gms.ads.OnPaidEventListener
import co.solvaza.library.objects.TypeAdsSupplier

class AppOpenLoadCallback(
    val adsManager: AdsManager,
    val onOpenAppFinished: ((Boolean) -> Unit)?
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        adsManager.appOpenAd = null
        EventTrackingManager.trackEvent(
            AnalyticsEvent2(
                TypeAdsSupplier.ADMOB,
                TypeAds.OPEN,
                error.message,
                adsManager.openAppUnitId.toString()
            )
        )

        adsManager.adStateStore.getState()?.setOpenAppState(TypeLoadAds.LOAD_FAIL_RETRY)
        // Re-set the current value so that observers are notified
        adsManager.adStateStore
            .setState(adsManager.adStateStore.getState())
        // The counter is shared with the reload path, so at 6 or more the loop stops, and it is
        // reset to 1 so the next load starts a fresh round.
        if (adsManager.openAppRetryCount.get() >= 6) {
            adsManager.adStateStore.getState()?.setOpenAppState(TypeLoadAds.LOAD_FAIL)
            adsManager.adStateStore
                .setState(adsManager.adStateStore.getState())
            onOpenAppFinished?.invoke(false)
            adsManager.openAppRetryCount.set(1)
            return
        } else {
            adsManager.taskExecutionRetryPolicy(adsManager.openAppRetryCount) {
                adsManager.loadOpenAppAds(onOpenAppFinished)
            }
        }

        // This is reached only when a retry was scheduled, because the give-up branch returns
        // first.
        ExtensionUtils.logCustom(message = "Open app ads: loadAdError = ${error.responseInfo}")
    }

    override fun onAdLoaded(openAppAd: AppOpenAd) {
        super.onAdLoaded(openAppAd)
        ExtensionUtils.logMessage(
            message = "Open app ads: onAdLoaded",
            "CUSTOM_LOG"
        )
        adsManager.openAppRetryCount.set(1)

        openAppAd.onPaidEventListener = OnPaidEventListener { EventTrackingManager.trackAdRevenue(it, null, "", "admob", "open_app") }

        adsManager.appOpenAd = openAppAd
        // lastShownTime is stamped with the load time here, not with the time the ad is shown.
        adsManager.lastShownTime = Date().time

        adsManager.adStateStore.getState()?.setOpenAppState(TypeLoadAds.LOAD_SUCCESS)
        adsManager.adStateStore
            .postState(adsManager.adStateStore.getState())

        onOpenAppFinished?.invoke(true)
    }
}
