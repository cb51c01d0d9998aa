/*
 * Receives AppLovin MAX interstitial callbacks and keeps the shared AdsMaxManager in step: load
 * results are written into its adLoadState, and displays and load failures are sent to
 * EventTrackingManager. Hiding or failing to display an ad runs the caller's onHidden first, then
 * rebuilds the interstitial through the manager and runs its interstitialLoader. Load failures are
 * retried on the manager's coroutineScope with a growing delay until the manager's shared attempt
 * counter reaches maxRetries.
 */
package co.solvaza.library.managers

import co.solvaza.library.extension.logCustom
import co.solvaza.library.extension.ExtensionUtils.logCustomKey
import kotlinx.coroutines.delay
import co.solvaza.library.objects.TypeAds
import co.solvaza.library.objects.TypeAdsSupplier
import co.solvaza.library.objects.TypeLoadAds
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow
import kotlinx.coroutines.launch
import unnamed.AdDisplayEvent
import unnamed.AnalyticsEvent2
import unnamed.AdLoadState

class InterstitialAdListener(
    private val manager: AdsMaxManager,
    private val onHidden: (() -> Unit)?,
    private val maxRetries: Int
) : MaxAdListener {

    override fun onAdLoaded(ad: MaxAd) {
        // Changes the current state object in place, then passes it back through setState so the
        // change goes through the holder's setter.
        manager.adLoadState.getState()?.setInterstitialState(TypeLoadAds.LOAD_SUCCESS)
        manager.adLoadState.setState(manager.adLoadState.getState())
    }

    override fun onAdDisplayed(ad: MaxAd) {
        "On MaxInterstitialAd showed".logCustom("CUSTOM_LOG")
        EventTrackingManager.trackEvent(
            AdDisplayEvent(
                screenName = manager.currentScreenName,
                type = manager.extraParams
            )
        )
        ad.networkName?.logCustom("networkName")
    }

    override fun onAdClicked(ad: MaxAd) {

    }

    override fun onAdHidden(ad: MaxAd) {
        // The caller's callback runs before the next ad is prepared.
        onHidden?.invoke()
        "On MaxInterstitialAd is hidden, pre-load the next ad".logCustom("CUSTOM_LOG")
        AdsMaxManager.runSafely {
            manager.initInterstitialAd(null, null, 0)
        }
        manager.interstitialLoader?.invoke()
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        manager.adLoadState.getState()?.setInterstitialState(TypeLoadAds.LOAD_FAIL)
        manager.adLoadState.setState(manager.adLoadState.getState())
        EventTrackingManager.trackEvent(
            AnalyticsEvent2(TypeAdsSupplier.MAX, TypeAds.INTER, error.message ?: "error", manager.interstitialUnitId)
        )
        // Logged only while no failure has yet been counted, because the counter is read before it
        // is incremented.
        if (manager.interstitialAttempts == 0) {
            logCustomKey("MaxInterstitialAd_failed_to_load", "mess = ${error.message}")
        }

        manager.interstitialAttempts++
        // Exponential backoff: 2^attempts seconds, capped at 64 seconds
        val waitTimeMillis = TimeUnit.SECONDS.toMillis(
            2.0.pow(min(6, manager.interstitialAttempts)).toLong()
        )
        // With maxRetries = 3, the first failure waits 2 s and the second waits 4 s. The third
        // failure makes the counter 3, so it logs the give-up message instead of retrying.
        if (manager.interstitialAttempts < maxRetries) {
            manager.coroutineScope.launch {
                delay(waitTimeMillis)
                // Reloads the existing interstitialAd after the wait without building a new one.
                AdsMaxManager.runSafely { manager.interstitialAd?.loadAd() }
            }
        } else {
            logCustomKey("MaxInterstitialAd_failed_after", "MaxInterstitialAd failed after $maxRetries times to reload, ${error.message}")
        }
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        logCustomKey("MaxInterstitialAd_failed_to_display", error.message.toString())
        // A display failure is handled like a hide, so the caller is never left waiting for a
        // close.
        onHidden?.invoke()
        AdsMaxManager.runSafely {
            manager.initInterstitialAd(null, null, 0)
        }
        manager.interstitialLoader?.invoke()
    }

}
