/*
 * Reports AdMob banner events to the shared ads manager. On failure, impression or load, it writes
 * the banner state into the store's current state, calls the banner callback, and reassigns the
 * store's value so observers see the change. A failure is also tracked as an analytics event and,
 * while the retry counter allows, reloads the same request on the main thread after two seconds. A
 * successful load resets that counter.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import co.solvaza.library.managers.AdsManager
import co.solvaza.library.managers.EventTrackingManager
import co.solvaza.library.objects.TypeAds
import co.solvaza.library.objects.TypeAdsSupplier
import co.solvaza.library.objects.TypeLoadAds
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * AdMob ad listener
 */
class BannerAdListener(
    val manager: AdsManager,
    val adView: AdView,
    val adRequest: AdRequest
) :
    AdListener() {

    override fun onAdClicked() {
        super.onAdClicked()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        val store = manager.adStateStore
        store.getState()?.bannerState = TypeLoadAds.LOAD_FAIL
        manager.bannerCallback?.invoke(TypeAds.BANNER, TypeLoadAds.LOAD_FAIL)
        // Re-publish the current value after the listener was notified.
        store.value = store.value
        EventTrackingManager.trackEvent(AnalyticsEvent2(TypeAdsSupplier.ADMOB, TypeAds.BANNER, error.message, manager.nativeUnitId.orEmpty()))
        // getAndIncrement returns the old count, so a reload is posted only while that count is at
        // most 2. After onAdLoaded sets it to 1, failures at counts 1 and 2 retry and the failure
        // at count 3 stops.
        if (manager.nativeRetryCount.getAndIncrement() <= 2) {
            try {
                Handler(Looper.getMainLooper()).postDelayed({ adView.loadAd(adRequest) }, 2000)
            }
            catch (e: Throwable) {
                e.fillInStackTrace()
            }
        }
    }

    override fun onAdImpression() {
        val store = manager.adStateStore
        store.getState()?.bannerState = TypeLoadAds.IMPRESSION
        manager.bannerCallback?.invoke(TypeAds.BANNER, TypeLoadAds.IMPRESSION)
        store.value = store.value
        EventTrackingManager.trackEvent(AdBannerImpression("preload", HashMap()))
    }

    override fun onAdLoaded() {
        // Because the counter restarts at 1 rather than 0, at most two retries follow each
        // successful load.
        manager.nativeRetryCount.set(1)
        val store = manager.adStateStore
        store.getState()?.bannerState = TypeLoadAds.LOAD_SUCCESS
        manager.bannerCallback?.invoke(TypeAds.BANNER, TypeLoadAds.LOAD_SUCCESS)
        store.value = store.value
    }

    override fun onAdOpened() {

    }
}
