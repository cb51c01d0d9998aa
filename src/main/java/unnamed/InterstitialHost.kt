package unnamed

import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.ads.model.NativeAdScreen
import android.view.View
import com.google.android.gms.ads.nativead.NativeAd

/** An activity that shows the app's ads for the fragments it hosts. */
interface InterstitialHost {
    /** Shows the interstitial for event over view when one is due; onDone runs once it is closed or skipped. */
    fun showInterstitial(view: View?, event: EventInterstitialAds, onDone: (() -> Unit)?)

    /** Loads the native ad of screen; onLoaded gets it, or null when none loads. */
    fun loadNativeAd(screen: NativeAdScreen, pageName: String, onLoaded: (NativeAd?) -> Unit)
}
