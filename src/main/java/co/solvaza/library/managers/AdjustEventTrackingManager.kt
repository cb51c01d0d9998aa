/*
 * Wraps the Adjust SDK behind a process-wide instance and maps app event names to Adjust event
 * tokens through a configurable map. `init` builds the instance, stores it in the companion and
 * starts the SDK; later code reaches it through getInstance. Each tracking method launches its own
 * coroutine on Dispatchers.IO and checks isConfigured before sending, so a missing or empty app
 * token, or logging turned off, silently drops everything. Payment events can also record revenue,
 * either directly for lifetime purchases or as a Play Store subscription otherwise. Ad revenue
 * from AdMob or AppLovin MAX is converted and forwarded with its source name.
 */
package co.solvaza.library.managers

import android.app.Application
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.AdjustPlayStoreSubscription
import com.adjust.sdk.LogLevel
import com.applovin.mediation.MaxAd
import com.google.android.gms.ads.AdValue
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.SdkSignature
import unnamed.TrackingEvent

class AdjustEventTrackingManager(
    private val app: Application,
    private val appToken: String?,
    private val allowLogEvent: Boolean,
    private val eventAdjust: HashMap<String, String>?,
    private val environment: String,
    private val sdkSignature: SdkSignature?,
) {

    private val baseSharePreference: BaseSharePreference by lazy {
        BaseSharePreference(app)
    }

    companion object {
        /**
         * Null until init or setInstance runs; each call replaces the previous instance.
         */
        private var instance: AdjustEventTrackingManager? = null

        fun getInstance(): AdjustEventTrackingManager? {
            return instance
        }

        fun setInstance(eventTrackingManager: AdjustEventTrackingManager?) {
            instance = eventTrackingManager
        }

        fun init(
            app: Application,
            appToken: String?,
            allowLogEvent: Boolean,
            eventAdjust: HashMap<String, String>?,
            environment: String,
            sdkSignature: SdkSignature?
        ) {
            setInstance(
                AdjustEventTrackingManager(
                    app = app,
                    appToken = appToken,
                    allowLogEvent = allowLogEvent,
                    eventAdjust = eventAdjust,
                    environment = environment,
                    sdkSignature = sdkSignature
                )
            )
            // setupAdjust runs only after the new instance is stored, so getInstance already
            // returns it while the SDK is being configured.
            getInstance()?.setupAdjust()
        }

        /**
         * Copies entries into the current instance's token map, overwriting duplicate keys; does
         * nothing if there is no instance or it was built with a null map.
         */
        fun addEventParameters(event: HashMap<String, String>) {
            event.entries.forEach { entry ->
                getInstance()?.eventAdjust?.put(entry.key, entry.value)
            }
        }
    }

    private fun isConfigured(): Boolean {
        // True only for a non-empty token with logging allowed; for example token "" gives false,
        // and allowLogEvent false gives false whatever the token is.
        return (appToken == null || appToken.isEmpty() || !allowLogEvent).not()
    }

    /**
     * Returns null when the map is null or has no entry for the name.
     */
    private fun getEventToken(eventName: String): String? {
        return eventAdjust?.get(eventName)
    }

    private fun setupAdjust() {
        // Returning here means Adjust.onCreate is never called for an unconfigured manager.
        if (isConfigured().not()) return

        val config = AdjustConfig(app, appToken, environment)
        config.setPreinstallTrackingEnabled(true)
        config.setLogLevel(LogLevel.VERBOSE)
        // Signature fields are passed to the config only when a signature was supplied.
        sdkSignature?.run {
            config.setAppSecret(
                this.secretId,
                this.info1,
                this.info2,
                this.info3,
                this.info4
            )
        }
        Adjust.onCreate(config)
    }

    fun logEvent(data: TrackingEvent) {
        // Each call creates a fresh scope that is not tied to any lifecycle, so the work runs off
        // the caller's thread.
        CoroutineScope(Dispatchers.IO).launch {
            val eventToken = getEventToken(data.eventName)
            // The event is built even when the token is null; the check below decides whether it
            // is sent.
            val event = AdjustEvent(eventToken)
            event.partnerParameters = data.parameters

            if (isConfigured() && !eventToken.isNullOrEmpty()) {
                Adjust.trackEvent(event)
                "${data.eventName} | ${event.eventToken}"
            }
        }
    }

    fun logEventPayment(data: TrackingEvent, isLifeTime: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            val eventToken = getEventToken(data.eventName)
            val event = AdjustEvent(eventToken)
            event.callbackParameters = data.parameters

            // The revenue path runs when there is a non-empty order id or a price; a missing price
            // then counts as 0.0.
            if (
                data.orderId.isNullOrEmpty().not() || data.price != null
            ) {
                val price = data.price ?: 0.0
                event.orderId = data.orderId

                if (isLifeTime) {
                    event.currency = data.currency
                    event.revenue = price
                    "lifetime: sku = ${data.sku} | price = ${data.price} | orderId = ${data.orderId}"
                } else {
                    // The subscription price is passed in micros, so a price of 4.99 is passed as 4990000.
                    val subscription = AdjustPlayStoreSubscription(
                        Math.round(price * 1_000_000),
                        data.currency,
                        data.sku,
                        data.orderId,
                        data.signature,
                        data.purchaseToken
                    )
                    // A missing purchase time is sent as 0.
                    subscription.setPurchaseTime(data.purchaseTime ?: 0L)
                    // The subscription is sent whenever the manager is configured, even if the
                    // event name has no mapped token.
                    if (isConfigured()) Adjust.trackPlayStoreSubscription(subscription)
                    "purchase: sku = ${data.sku} | price = ${data.price} | orderId = ${data.orderId}"
                }
            }

            // The event itself needs a mapped token, so a lifetime purchase without one records no
            // revenue at all.
            if (isConfigured() && !eventToken.isNullOrEmpty()) {
                Adjust.trackEvent(event)
                "${data.eventName} | ${event.eventToken}"
            }
        }
    }

    fun trackAdRevenue(adValue: AdValue?) {
        CoroutineScope(Dispatchers.IO).launch {
            if (isConfigured() && adValue != null) {
                val adjustAdRevenue = AdjustAdRevenue("admob_sdk")
                // Converts micros to currency units; for example 1_500_000 micros becomes 1.5.
                val microToUnits = adValue.valueMicros / 1e6
                adjustAdRevenue.setRevenue(microToUnits, adValue.currencyCode)

                Adjust.trackAdRevenue(adjustAdRevenue)
            }
        }
    }

    fun trackAdRevenueForMax(maxAd: MaxAd?) {
        CoroutineScope(Dispatchers.IO).launch {
            if (isConfigured() && maxAd != null) {
                val adjustAdRevenue = AdjustAdRevenue("applovin_max_sdk")
                // Revenue is always reported in USD, with the network, ad unit and placement
                // copied from the ad.
                adjustAdRevenue.setRevenue(maxAd.revenue, "USD")
                adjustAdRevenue.setAdRevenueNetwork(maxAd.networkName)
                adjustAdRevenue.setAdRevenueUnit(maxAd.adUnitId)
                adjustAdRevenue.setAdRevenuePlacement(maxAd.placement)

                Adjust.trackAdRevenue(adjustAdRevenue)
            }
        }
    }
}
