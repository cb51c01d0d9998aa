/*
 * Receives the outcome of one AdMob interstitial load for AdsManager and records it in the
 * manager's shared state: the ad itself, its full-screen callback, the retry counter and the
 * interstitial state in adStateStore. One caller callback hears true or false, and
 * overrideCallback is used in place of onInterstitialListener when it is set.
 */
package unnamed

import co.solvaza.library.managers.AdsManager
import co.solvaza.library.objects.TypeLoadAds
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * AdMob interstitial load result: a loaded ad is kept on the manager and the retry allowance
 * restored; a failure is reported and retried through the manager's retry policy.
 */
class InterstitialAdLoadListener(
    private val trigerAfterLoadSuccess: Int,
    private val manager: AdsManager,
    private val onInterstitialListener: ((Boolean) -> Unit)?,
    private val overrideCallback: ((Boolean) -> Unit)?,
) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        manager.interstitialAd = ad
        ad.fullScreenContentCallback = manager.adEventListener
        // Resets the shared counter to 1, so a later failure gets its retries again.
        manager.interstitialRetryCount.set(1)
        manager.adStateStore.getState()?.interstitialState = TypeLoadAds.LOAD_SUCCESS
        manager.adStateStore.setState(manager.adStateStore.getState())
        (overrideCallback ?: onInterstitialListener)?.invoke(true)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        manager.interstitialAd = null
        manager.adStateStore.getState()?.interstitialState = TypeLoadAds.LOAD_FAIL
        manager.adStateStore.setState(manager.adStateStore.getState())
        (overrideCallback ?: onInterstitialListener)?.invoke(false)
        // A retry is started only while the shared counter is 2 or less. The reload passes null
        // callbacks, so only this first load's listeners hear a result.
        if (manager.interstitialRetryCount.get() <= 2) {
            manager.taskExecutionRetryPolicy(manager.interstitialRetryCount) {
                manager.loadInterstitialAdInternal(trigerAfterLoadSuccess, null, null)
            }
        }
    }
}
