/*
 * Shows an interstitial ad through the application or a given host, doing nothing when the host
 * says ads should be skipped.
 */
package unnamed

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.ads.manager.InAppAdsType
import co.solvaza.library.views.base.BaseActivity

interface InterstitialAdHelper {

    companion object {

        @JvmStatic
        fun showInterstitial(application: MainApplication, activity: BaseActivity, eventType: String) {
            // The ads manager is fetched before the skip check, so it is requested even when no ad
            // is shown.
            val adsManager = application.adsManager()
            if (application.shouldSkipAds()) return

            application.showAd(InAppAdsType.INTER, AdCallback(adsManager, activity, eventType, 1))
        }

        @JvmStatic
        fun showInterstitialForUnit(
            helper: InterstitialAdHelper,
            activity: BaseActivity,
            eventType: String,
            adsUnitId: String,
        ): Boolean {
            // The helper must also be an AdHost, or the cast throws.
            val host = helper as AdHost
            val adsManager = host.managerForUnit(host, adsUnitId)
            // Returns false when ads are skipped; otherwise returns whatever showAd reports.
            return if (host.shouldSkipAds()) {
                false
            } else {
                host.showAd(InAppAdsType.INTER, AdCallback(adsManager, activity, eventType, 1))
            }
        }
    }
}
