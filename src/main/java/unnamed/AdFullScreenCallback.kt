/*
 * Passes the ads SDK's interstitial full-screen events on to an AdsManager. When an ad shows, the
 * listener is told and the stored ad is cleared. When it is dismissed, the listener is told and a
 * new ad is loaded. When it fails to show, the ad is cleared, a new one is loaded and the error
 * details are logged. onDismissed is never called here; it is only handed to loadInterstitialAds.
 */
package unnamed

import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.AdsManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class AdFullScreenCallback(
    val adManager: AdsManager,
    val onDismissed: ((AdsType?) -> Unit)?
) : FullScreenContentCallback() {
    override fun onAdClicked() {
        super.onAdClicked()
    }

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        ExtensionUtils.logMessage("On InterstitialAds closed", "CUSTOM_LOG")
        adManager.adEventListener?.onAdDismissed()
        // The stored ad was already cleared in onAdShowedFullScreenContent, so dismissal only has
        // to start loading the next one.
        adManager.loadInterstitialAds(onDismissed)
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        super.onAdFailedToShowFullScreenContent(error)
        ExtensionUtils.logMessage("Failed to show interstitial ads", "CUSTOM_LOG")
        // The ad that failed is dropped before reloading, so the manager no longer holds it.
        adManager.interstitialAd = null
        adManager.loadInterstitialAds(onDismissed)
        ExtensionUtils.logCustomKey(
            "InterstitialAds_onAdFailedToShowFullScreenContent",
            "mess = ${error.message} -domain = ${error.domain} - code = ${error.code} - cause = ${error.cause?.toString()}- error = $error - adsId = ${adManager.interstitialUnitId}"
        )
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        ExtensionUtils.logMessage("On InterstitialAds showed", "CUSTOM_LOG")
        adManager.adEventListener?.onAdShown()
        // The reference is cleared as soon as the ad shows, so the same ad cannot be shown a
        // second time.
        adManager.interstitialAd = null
    }
}
