/*
 * Handles full-screen rewarded ad events. On dismissal it runs the dismiss callback, and on a show
 * failure it passes false to the failure callback. When the ad is shown it tracks an event built
 * from params. Both dismissal and failure clear the manager's current ad and start loading a new
 * one, but only the failure path hands the failure callback to that load.
 */
package unnamed

import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.AdsManager
import co.solvaza.library.managers.EventTrackingManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class RewardedAdCallback(
    val onDismissed: VoidCallback,
    val adManager: AdsManager,
    val onFailed: CapturedLambda,
    val params: Map<String, Any>
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        ExtensionUtils.printLog("On RewardedAds Closed", "CUSTOM_LOG")
        onDismissed()
        // Clears the used ad before reloading, so the manager does not keep the dismissed one.
        adManager.rewardedAd = null
        adManager.loadRewardedAds(null)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        onFailed(false)
        ExtensionUtils.printLog("OnRewardedAds Failed to show", "CUSTOM_LOG")
        adManager.rewardedAd = null
        // The failure callback goes to the reload, so it can be called again once loading
        // finishes.
        adManager.loadRewardedAds(onFailed)
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        EventTrackingManager.trackEvent(AdShowedEvent(params))
        ExtensionUtils.printLog("OnRewardedAds showed", "CUSTOM_LOG")
    }
}
