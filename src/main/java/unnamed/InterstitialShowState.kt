package unnamed

import co.solvaza.library.managers.AdsManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Follows one shown AdMob interstitial: once it is dismissed (or fails to show) the ad is spent, the
 * next one loads and the screen's pending action runs.
 */
class InterstitialShowState : FullScreenContentCallback() {
    var canShow = false
    var adsManager: AdsManager? = null
    var adsHandler: (() -> Unit)? = null
    var eventType: String = ""
    var impressionExtraTrackingInfo: Map<String, Any> = emptyMap()

    override fun onAdDismissedFullScreenContent() {
        adsManager?.let {
            it.interstitialAd = null
            it.lastRewardTime = System.currentTimeMillis()
            it.loadInterstitialAds()
        }
        adsHandler?.invoke()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        adsManager?.interstitialAd = null
        adsManager?.loadInterstitialAds()
        adsHandler?.invoke()
    }
}
