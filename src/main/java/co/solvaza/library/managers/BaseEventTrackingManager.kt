/*
 * Sends analytics to Firebase: free-form events, ad revenue from AdMob and AppLovin MAX reported
 * as AD_IMPRESSION, and user properties. Both revenue paths skip null input and meet in one
 * private helper that builds the platform, value and currency bundle. The companion holds
 * process-wide state readable from Java, including keyPrefix, which formatEventName prepends
 * before cutting a name to 40 characters.
 */
package co.solvaza.library.managers

import co.solvaza.library.extension.ExtensionUtils
import android.app.Application
import androidx.core.os.bundleOf
import com.applovin.mediation.MaxAd
import com.google.android.gms.ads.AdValue
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.concurrent.ConcurrentHashMap
import unnamed.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope
import unnamed.CoroutineBuilders
import kotlinx.coroutines.Dispatchers

class BaseEventTrackingManager(
    val app: Application,
    val firebaseAnalytics: FirebaseAnalytics,
) {
    val baseSharePreference: BaseSharePreference by lazy { BaseSharePreference(app) }

    var samplingRate: Float = 0.01f

    fun logEvent(event: AnalyticsEvent) {
        // Each event launches on a new main-thread scope, so logEvent returns before Firebase is
        // called. The params become the bundle's key-value pairs.
        CoroutineBuilders.launch(CoroutineScope(Dispatchers.Main), null, null, {
            firebaseAnalytics.logEvent(event.name, bundleOf(*event.params.toList().toTypedArray()))
        }, 3)
    }

    /** Reports the revenue of an AdMob paid event as an ad impression. */
    fun analyzeCustomEventRevenue(adValue: AdValue?) {
        adValue ?: return
        // valueMicros is in millionths of the currency unit, so 1_500_000 micros becomes 1.5.
        logAdImpression("admob", adValue.valueMicros / 1_000_000.0, adValue.currencyCode)
    }

    /** Reports the revenue of an AppLovin MAX ad as an ad impression; MAX reports USD. */
    fun analyzeCustomEventRevenueForApplovin(maxAd: MaxAd?) {
        maxAd ?: return
        logAdImpression("appLovin", maxAd.revenue, "USD")
    }

    private fun logAdImpression(platform: String, value: Double, currency: String) {
        firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.AD_IMPRESSION,
            bundleOf(
                FirebaseAnalytics.Param.AD_PLATFORM to platform,
                FirebaseAnalytics.Param.VALUE to value,
                FirebaseAnalytics.Param.CURRENCY to currency,
            ),
        )
    }

    fun setUserProperty(event: String, value: String) {
        // The pair is logged before it is set.
        ExtensionUtils.logMessage("$event: $value")
        firebaseAnalytics.setUserProperty(event, value)
    }

    companion object {
        @JvmField
        var instance: BaseEventTrackingManager? = null

        @JvmField
        @Volatile
        var cachedConfig: Map<String, Any?> = emptyMap()

        @JvmField
        @Volatile
        var keyPrefix: String = ""

        @JvmField
        val sessionCache = ConcurrentHashMap<String, () -> Map<String, Any?>>()

        @JvmStatic
        fun hashedKey(manager: BaseEventTrackingManager, value: String): String {
            // manager is not used. With keyPrefix "ev_" and a 50-character value, the result is
            // the first 40 characters of "ev_" plus value.
            return formatEventName(value)
        }

        /** The event name as analytics receives it: prefixed, at most 40 characters. */
        @JvmStatic
        fun formatEventName(value: String): String = (keyPrefix + value).take(40)
    }
}
