/*
 * Acts as both an AppLovin MAX revenue listener and an SDK initialization listener. On a revenue
 * callback it logs the impression through AdsMaxManager, then reports it to EventTrackingManager
 * under a format label chosen by adType. On initialization it logs the consent dialog state and
 * then initializes open-app and interstitial ads on the held manager. Only the revenue path uses
 * adType, and only the initialization path uses manager.
 */
package unnamed

import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.AdsMaxManager
import co.solvaza.library.managers.EventTrackingManager
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration

class MaxAdRevenueTracker(
    val manager: AdsMaxManager,
    val adType: Int,
) : MaxAdRevenueListener, AppLovinSdk.SdkInitializationListener {

    /**
     * Every branch makes the same two calls, logging before tracking, and differs only in the
     * format label. A null networkName is reported as an empty string.
     */
    override fun onAdRevenuePaid(ad: MaxAd) {
        // 0 = interstitial, 1 = open app, 2 = banner, anything else = rewarded
        when (adType) {
            0 -> {
                AdsMaxManager.logAdImpression(ad)
                EventTrackingManager.trackAdRevenue(
                    null,
                    ad,
                    ad.networkName ?: "",
                    "max",
                    "interstitial",
                )
            }

            1 -> {
                AdsMaxManager.logAdImpression(ad)
                EventTrackingManager.trackAdRevenue(
                    null,
                    ad,
                    ad.networkName ?: "",
                    "max",
                    "open",
                )
            }

            2 -> {
                AdsMaxManager.logAdImpression(ad)
                EventTrackingManager.trackAdRevenue(
                    null,
                    ad,
                    ad.networkName ?: "",
                    "max",
                    "banner",
                )
            }

            else -> {
                AdsMaxManager.logAdImpression(ad)
                EventTrackingManager.trackAdRevenue(
                    null,
                    ad,
                    ad.networkName ?: "",
                    "max",
                    "rewarded",
                )
            }
        }


    }

    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        ExtensionUtils.logMessage(configuration.consentDialogState.name, "AppLovin SDK is initialized")
        // Open-app ads are initialized before the interstitial ad, both right after the SDK
        // reports that it is initialized.
        manager.initOpenAppAds(null)
        manager.initInterstitialAd(null, null, 6)

    }
}
