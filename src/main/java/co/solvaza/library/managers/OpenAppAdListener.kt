package co.solvaza.library.managers

import co.solvaza.library.extension.logMessage
import co.solvaza.library.objects.TypeAds
import co.solvaza.library.objects.TypeAdsSupplier
import co.solvaza.library.objects.TypeLoadAds
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import java.util.Date
import unnamed.AnalyticsEvent2
import unnamed.SwitchFunction

class OpenAppAdListener(
    private val manager: AdsMaxManager,
    private val onResult: SwitchFunction?,
) : MaxAdListener {

    override fun onAdDisplayed(ad: MaxAd) {
        manager.adCloseAction?.invoke()
        // The flag is set while the ad is on screen and cleared only in onAdHidden.
        manager.isRefreshing = true
        manager.adsScope?.invoke(true)
    }

    override fun onAdClicked(ad: MaxAd) {
    }

    override fun onAdHidden(ad: MaxAd) {
        // The spent ad is cleared and the flag reset before the next load is requested, which
        // reuses the same onResult.
        manager.appOpenAd = null
        manager.isRefreshing = false
        manager.initOpenAppAds(onResult)
        manager.interstitialHolder?.invoke()
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        "Open app ads: MaxError = ${error.message}".logMessage()
        // onResult gets false here as well as on a load failure, so callers cannot tell the two
        // apart.
        onResult?.invoke(false)
        manager.adsScope?.invoke(false)
    }

    override fun onAdLoaded(ad: MaxAd) {
        // The load time is stored in epoch milliseconds.
        manager.lastLoadTime = Date().time
        manager.adLoadState.value?.setOpenAppLoadState(TypeLoadAds.LOAD_SUCCESS)
        manager.adLoadState.setValue(manager.adLoadState.value)
        onResult?.invoke(true)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        manager.adLoadState.value?.setOpenAppLoadState(TypeLoadAds.LOAD_FAIL)
        manager.adLoadState.setValue(manager.adLoadState.value)
        onResult?.invoke(false)
        "Open app ads: MaxError = ${error.message}".logMessage()
        EventTrackingManager.trackEvent(
            AnalyticsEvent2(
                type = TypeAdsSupplier.MAX,
                adTypeAds = TypeAds.OPEN,
                error = error.message.toString(),
                id_ads = manager.appOpenUnitId.toString()
            )
        )
    }
}
