package unnamed

import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import android.view.View

/** A screen that shows the interstitial of an event over [view], and may open bottom-up. */
interface InterstitialAdsHost {
    fun showInterstitialAdsWithView(view: View?, event: EventInterstitialAds, locationID: String?)

    fun isBottomUpActivity(): Boolean
}
