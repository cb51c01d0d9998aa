/*
 * Records each ad outcome on the manager's shared ad state and reports analytics. On a load
 * failure, an impression or a successful load, the listener reads the current state from the
 * manager's store. If that state is an AdLoadState, it records a load-type value on it and writes
 * the same object back through set. Failures also pass false to the callback and track an event
 * with the error message. Impressions track an event with the placement and the tracker's params.
 */
package unnamed

import co.solvaza.library.managers.AdsManager
import co.solvaza.library.managers.EventTrackingManager
import co.solvaza.library.objects.TypeAds
import co.solvaza.library.objects.TypeLoadAds

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdEventListener(
    val manager: AdsManager,
    val callback: LambdaDispatcher2,
    successListener: FunctionSuccessListener,
    val placement: String,
    val tracker: EventTracker,
) : AdListener() {
    override fun onAdClicked() {
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        val stateStore = manager.adStateStore
        val loadState = stateStore.current() as AdLoadState?
        if (loadState != null) {
            loadState.record(TypeLoadAds.LOAD_FAIL)
        }
        stateStore.set(stateStore.current())
        callback.invoke(false)
        EventTrackingManager.trackEvent(
            AnalyticsEvent2(
                TypeAds.NATIVE, loadAdError.message, "null"
            )
        )
        IllegalStateException("Ad failed to load, errorCode=" + loadAdError.code).toString()
    }

    override fun onAdImpression(): Unit {
        val stateStore = manager.adStateStore
        val loadState = stateStore.current() as AdLoadState?
        if (loadState != null) {
            loadState.record(TypeLoadAds.IMPRESSION)
        }
        // The state is written back before tracking, so the store already holds the IMPRESSION
        // record when the event is sent.
        stateStore.set(stateStore.current())
        val params = tracker.params
        val adPlacement = placement
        EventTrackingManager.trackEvent(AdImpressionEvent(adPlacement, params))
    }

    override fun onAdLoaded() {
        // The base handler runs first, and the LOAD_SUCCESS update follows inside also.
        super.onAdLoaded().also {
            val stateStore = manager.adStateStore
            val loadState = stateStore.current() as AdLoadState?
            if (loadState != null) {
                loadState.record(TypeLoadAds.LOAD_SUCCESS)
            }
            stateStore.set(stateStore.current())
        }
    }
}
