/*
 * Turns AppLovin MAX banner callbacks for one load request into updates of the banner load state
 * held by AdsMaxManager, analytics events and the caller's callback. Only the display,
 * load-failure and load callbacks do any work; the rest are empty. A success or a failure sets the
 * banner state on the shared state object and then republishes it. A failure also sends a failure
 * event and removes the container's first child. The first successful load registers the held
 * MaxAdView with the manager and starts refresh and initialisation, while later loads only replace
 * the stored view.
 */
package unnamed

import android.view.ViewGroup
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.AdsMaxManager
import co.solvaza.library.managers.EventTrackingManager
import co.solvaza.library.objects.TypeAds
import co.solvaza.library.objects.TypeAdsSupplier
import co.solvaza.library.objects.TypeLoadAds
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import kotlin.jvm.internal.Ref

/**
 * adViewHolder is read only in onAdLoaded. callback runs only when viewGroup is non-null, getting
 * true on a load and false on a failure.
 */
class AdBannerListener(
    val adsMaxManager: AdsMaxManager,
    val viewGroup: ViewGroup?,
    val callback: ((Boolean) -> Unit)?,
    val adViewHolder: Ref.ObjectRef<*>,
    val adsId: String,
    val bannerExtraTrackingInfo: BannerExtraTrackingInfo,
    val extras: Pair<*, *>?
) : MaxAdViewAdListener {

    override fun onAdClicked(ad: MaxAd) {
    }

    override fun onAdCollapsed(ad: MaxAd) {
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
    }

    override fun onAdDisplayed(ad: MaxAd) {
        val networkName = ad.networkName
        if (networkName != null) {
            ExtensionUtils.logMessage(networkName, "banner networkName")
        }
        // The impression is tracked on every display, whether or not the network name was there to
        // log.
        EventTrackingManager.trackEvent(
            AdBannerImpression("com.example.textassistant", bannerExtraTrackingInfo.impressionExtraTrackingInfo)
        )
    }

    override fun onAdExpanded(ad: MaxAd) {
    }

    override fun onAdHidden(ad: MaxAd) {
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        val loadState = adsMaxManager.adLoadState
        val state = loadState.getState()
        // A null state skips the update, but the publish below still runs.
        state?.setBannerState(TypeLoadAds.LOAD_FAIL)
        // Re-publish the same value so observers see the change.
        loadState.publishState(loadState.getState())
        // The event records MAX as the supplier and BANNER as the type, and AnalyticsEvent2 cuts
        // the error text to 100 characters.
        EventTrackingManager.trackEvent(
            AnalyticsEvent2(TypeAdsSupplier.MAX, TypeAds.BANNER, error.message.toString(), adsId)
        )
        if (viewGroup != null) {
            // Only the child at index 0 is removed. An empty container is left alone, and the
            // callback still gets false.
            if (viewGroup.childCount > 0) {
                viewGroup.removeViewAt(0)
            }
            val taggedDelegate = this.callback
            if (taggedDelegate != null) {
                taggedDelegate.invoke(false)
            }
        }
    }

    override fun onAdLoaded(ad: MaxAd) {
        val loadState = adsMaxManager.adLoadState
        val state = loadState.getState()
        state?.setBannerState(TypeLoadAds.LOAD_SUCCESS)
        // The state is republished as on failure, so observers see LOAD_SUCCESS.
        loadState.publishState(loadState.getState())
        if (this.viewGroup != null) {
            val taggedDelegate = this.callback
            if (taggedDelegate != null) {
                taggedDelegate.invoke(true)
            }
        }
        // The cast allows null, but an element of any other type throws ClassCastException.
        val maxAdView = adViewHolder.element as MaxAdView?
        if (adsMaxManager.bannerAdView == null) {
            adsMaxManager.bannerAdView = maxAdView
            AdsMaxManager.setupBannerAdsRefresh(adsMaxManager, adsMaxManager.bannerCallback)
            adsMaxManager.initBannerAds(adsId, null, adsMaxManager.bannerCallback, bannerExtraTrackingInfo, extras)
            return
        }
        // Later loads only swap in the current view, without setting up refresh or initialising
        // again.
        adsMaxManager.bannerAdView = maxAdView
    }
}
