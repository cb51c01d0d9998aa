/*
 * Reacts to the lifecycle events of a full-screen app-open ad by updating the shared AdsManager
 * and notifying the caller through three callbacks. When the ad is dismissed, the stored ad is
 * cleared, isShowingAd is reset, the next ad starts loading and onDismissed is called. When the ad
 * fails to show, a reload starts and the caller is told both false results. When the ad shows,
 * isShowingAd is set, and each impression sends an "ad_open_impr" event with analyticsParams.
 */
package unnamed

import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.AdsManager
import co.solvaza.library.managers.EventTrackingManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class AppOpenAdCallback(
    private val appOpenManager: AdsManager,
    private val onLoadResult: (Boolean) -> Unit,
    private val onDismissed: () -> Unit,
    private val onShowChanged: (Boolean) -> Unit,
    private val analyticsParams: Map<String, Any?>,
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        ExtensionUtils.logMessage("Open app ads: onAdDismissedFullScreenContent.", "CUSTOM_LOG")
        // The dismissed ad is dropped before the reload so it cannot be shown twice.
        appOpenManager.appOpenAd = null
        appOpenManager.isShowingAd = false
        appOpenManager.loadOpenAppAds(onLoadResult)
        onDismissed()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        ExtensionUtils.logMessage("Open app ads: onAdFailedToShowFullScreenContent.", "CUSTOM_LOG")
        appOpenManager.loadOpenAppAds(onLoadResult)
        // The caller gets false here no matter how the reload started on the line above turns out.
        onLoadResult(false)
        onShowChanged(false)
    }

    override fun onAdImpression() {
        super.onAdImpression()
        EventTrackingManager.trackEvent(
            AnalyticsEvent("ad_open_impr", analyticsParams),
        )
    }

    override fun onAdShowedFullScreenContent() {
        ExtensionUtils.logMessage("Open app ads: onAdShowedFullScreenContent.", "CUSTOM_LOG")
        appOpenManager.isShowingAd = true
        onShowChanged(true)
    }
}
