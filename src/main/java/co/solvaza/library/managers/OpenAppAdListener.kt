/*
 * Receives AppLovin MAX callbacks for app-open ads and reports them to the shared AdsMaxManager
 * and the caller's onResult. On display it runs adCloseAction, sets isRefreshing and reports true
 * to adsScope. On hide it clears the ad, resets isRefreshing and loads a new one with the same
 * onResult. A successful load records its time and a failed load or display reports false.
 */
package co.solvaza.library.managers

import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.objects.TypeAds
import co.solvaza.library.objects.TypeAdsSupplier
import co.solvaza.library.objects.TypeLoadAds
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import java.util.Date
import unnamed.AnalyticsEvent2

class OpenAppAdListener(
    private val manager: AdsMaxManager,
    private val onResult: ((Boolean) -> Unit)?,
) : MaxAdListener {

    override fun onAdDisplayed(ad: MaxAd) {
        manager.adCloseAction?.invoke()
        manager.isRefreshing = true
        manager.adsScope?.invoke(true)
    }

    override fun onAdClicked(ad: MaxAd) {
    }

    override fun onAdHidden(ad: MaxAd) {
        // The old ad is dropped before initOpenAppAds, so the manager starts the reload with no ad
        // held.
        manager.appOpenAd = null
        manager.isRefreshing = false
        manager.initOpenAppAds(onResult)
        // Runs only after the reload has been started.
        manager.interstitialHolder?.invoke()
    }

    /**
     * Unlike onAdHidden, this neither resets isRefreshing nor starts a new load.
     */
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        ExtensionUtils.logMessage("Open app ads: MaxError = ${error.message}")
        onResult?.invoke(false)
        manager.adsScope?.invoke(false)
    }

    override fun onAdLoaded(ad: MaxAd) {
        // Stores the load time in epoch milliseconds.
        manager.lastLoadTime = Date().time
        manager.adLoadState.getState()?.setOpenAppState(TypeLoadAds.LOAD_SUCCESS)
        manager.adLoadState.setState(manager.adLoadState.getState())
        onResult?.invoke(true)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        manager.adLoadState.getState()?.setOpenAppState(TypeLoadAds.LOAD_FAIL)
        manager.adLoadState.setState(manager.adLoadState.getState())
        onResult?.invoke(false)
        ExtensionUtils.logMessage("Open app ads: MaxError = ${error.message}")
        EventTrackingManager.trackEvent(
            AnalyticsEvent2(TypeAdsSupplier.MAX, TypeAds.OPEN, error.message.toString(), manager.appOpenUnitId.toString())
        )
    }
}
