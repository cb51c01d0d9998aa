package co.solvaza.library.managers

import com.applovin.mediation.MaxAd
import com.google.android.gms.ads.AdValue
import kotlin.reflect.full.functions
import unnamed.AnalyticsEvent
import unnamed.ReflectiveEventRouter
import unnamed.PurchaseTracking

/**
 * A singleton object that serves as the central hub for analytics tracking throughout the application.
 * It is the single point of entry for custom events, purchase events and ad revenue data, and passes
 * them on to [BaseEventTrackingManager] and [EventRouter].
 */
object EventTrackingManager {
    // =================================================================================================
    // Public Tracking APIs
    // =================================================================================================

    /**
     * Tracks a generic custom event. This is the standard way to log application events.
     *
     * @param event The [AnalyticsEvent] object containing all the details of the event.
     */
    fun trackEvent(event: AnalyticsEvent) {
        // Enriching first means the base manager and the router both receive the same merged
        // params.
        val enrichedEvent = enrichEvent(event)
        BaseEventTrackingManager.instance?.logEvent(enrichedEvent)
        // The router gets only the formatted name and params. Label, amount and the other fields
        // reach the base manager alone.
        val args = arrayOf<Any?>(
            BaseEventTrackingManager.formatEventName(enrichedEvent.eventName),
            enrichedEvent.params
        )
        // Events are queued until the router has been initialized
        if (!ReflectiveEventRouter.isReady) {
            ReflectiveEventRouter.pendingEvents.offer(args)
            return
        }
        ReflectiveEventRouter.dispatchEvent(*args)
    }

    /**
     * Tracks a purchase or a platform-level event.
     * The event goes to the base tracking manager, to the tracker's `logEventPayment` when Adjust is
     * the active tracker, and through the [EventRouter] when AppsFlyer is the active tracker.
     *
     * @param event The [PurchaseTracking] object with purchase details.
     * @param isAdjustEnabled Passed on as the last argument of `logEventPayment`.
     */
    fun trackPlatformEvent(event: PurchaseTracking, isAdjustEnabled: Boolean) {
        val enrichedEvent = enrichEvent(event)
        BaseEventTrackingManager.instance?.logEvent(enrichedEvent)

        val paymentArgs = arrayOf<Any?>(
            enrichedEvent.eventName,
            enrichedEvent.params,
            enrichedEvent.label,
            enrichedEvent.amount,
            enrichedEvent.currency,
            enrichedEvent.source,
            enrichedEvent.category,
            enrichedEvent.screen,
            enrichedEvent.timestamp,
            isAdjustEnabled
        )
        // logEventPayment is found by name through reflection and called with these ten arguments
        // in this order. A missing class, instance or function skips the call without any error.
        val paymentTracker = ReflectiveEventRouter.activeTracker
        if (paymentTracker != null && ReflectiveEventRouter.isClassAvailable(paymentTracker.className) &&
            paymentTracker.className == EventPlatform.ADJUST.strClass
        ) {
            val trackerClass = ReflectiveEventRouter.loadKotlinClass(paymentTracker.className)
            if (trackerClass != null) {
                val trackerInstance = ReflectiveEventRouter.getCompanionInstanceValue(trackerClass)
                if (trackerInstance != null) {
                    trackerClass.functions.firstOrNull { it.name == "logEventPayment" }
                        ?.call(trackerInstance, *paymentArgs)
                }
            }
        }

        // The router copy keeps every field and swaps in the formatted event name.
        val baseEvent = AnalyticsEvent(
            eventName = BaseEventTrackingManager.formatEventName(enrichedEvent.eventName),
            params = enrichedEvent.params,
            label = enrichedEvent.label,
            category = enrichedEvent.category,
            screen = enrichedEvent.screen,
            amount = enrichedEvent.amount,
            currency = enrichedEvent.currency,
            source = enrichedEvent.source,
            timestamp = enrichedEvent.timestamp
        )

        // This branch and the Adjust branch compare the same tracker class name against different
        // platforms, so at most one of them runs. With any other tracker, only the base manager
        // sees the event.
        val eventTracker = ReflectiveEventRouter.activeTracker
        if (eventTracker != null && ReflectiveEventRouter.isClassAvailable(eventTracker.className) &&
            eventTracker.className == EventPlatform.APPSFLYER.strClass
        ) {
            val enrichedBaseEvent = enrichEvent(baseEvent)
            val args = arrayOf<Any?>(
                BaseEventTrackingManager.formatEventName(enrichedBaseEvent.eventName),
                enrichedBaseEvent.params
            )
            if (!ReflectiveEventRouter.isReady) {
                ReflectiveEventRouter.pendingEvents.offer(args)
                return
            }
            ReflectiveEventRouter.dispatchEvent(*args)
        }
    }

    /**
     * Tracks ad revenue to both the core analytics system and the tracking SDK.
     *
     * @param adValue An AdMob [AdValue] object.
     * @param maxAd An AppLovin MAX [MaxAd] object.
     * @param monetizationNetwork The name of the monetization network.
     * @param mediationNetwork The name of the mediation network.
     * @param adType The type of the ad.
     */
    fun trackAdRevenue(
        adValue: AdValue? = null,
        maxAd: MaxAd? = null,
        monetizationNetwork: String,
        mediationNetwork: String,
        adType: String,
    ) {
        // 1. Track with core analytics system
        BaseEventTrackingManager.instance?.run {
            // Both analyzers are called even when their argument is null.
            analyzeCustomEventRevenue(adValue)
            analyzeCustomEventRevenueForApplovin(maxAd)
        }

        // 2. Pass ad revenue on to the tracking SDK
        trackAdjustAdRevenue(
            monetizationNetwork = monetizationNetwork,
            mediationNetwork = mediationNetwork,
            adType = adType,
            adValue = adValue,
            maxAd = maxAd
        )
    }

    /**
     * Sends ad revenue through the tracking SDK's ad revenue function, if one is available.
     */
    private fun trackAdjustAdRevenue(
        monetizationNetwork: String,
        mediationNetwork: String,
        adType: String,
        adValue: AdValue? = null,
        maxAd: MaxAd? = null,
    ) {
        // Nothing is sent when there is no SDK handle or it has no revenue function.
        val sdkHandle = ReflectiveEventRouter.sdkHandle ?: return

        sdkHandle.adRevenueFn?.let {
            try {
                val adRevenueParams = HashMap<String, String>()
                adRevenueParams["monetizationNetwork"] = monetizationNetwork
                adRevenueParams["mediationNetwork"] = mediationNetwork
                adRevenueParams["adType"] = adType
                // AdMob reports micros, so 1,250,000 micros becomes 1.25. AdValue wins over MaxAd
                // when both are given, and 0.0 is sent when neither is. Currency falls back to USD
                // whenever there is no AdValue, including for MaxAd revenue.
                val revenue = adValue?.valueMicros?.div(1E6) ?: maxAd?.revenue ?: 0.0
                val currency = adValue?.currencyCode ?: "USD"
                maxAd?.run {
                    adRevenueParams["networkName"] = networkName
                    adRevenueParams["adUnitId"] = adUnitId
                }
                it.call(sdkHandle.instance, revenue, currency, adRevenueParams)
            } catch (e: Exception) {
                // Other exceptions are swallowed, so a revenue failure never reaches the caller.
                // Cancellation is rethrown so coroutine cancellation still propagates.
                if (e is kotlinx.coroutines.CancellationException) throw e
            }
        }
    }

    /**
     * Enriches an event with cached configuration data and session-specific data from
     * [BaseEventTrackingManager]. This adds global parameters to events before they are dispatched.
     */
    fun enrichEvent(event: AnalyticsEvent): AnalyticsEvent {
        // Map.plus keeps the right-hand value. Session values therefore override cached config,
        // and the merged map overrides event params. Example: params {plan=a} with config {plan=b}
        // gives plan=b.
        val cdpConfig = BaseEventTrackingManager.cachedConfig + mapOf()
        // The session cache holds a provider per event name, and it is invoked on every call.
        val cdpSession = BaseEventTrackingManager.sessionCache[event.eventName]?.invoke() ?: mapOf()
        val mergedConfig = cdpConfig + cdpSession
        // When there is nothing to add, the same instance is returned.
        if (mergedConfig.isEmpty()) return event

        return AnalyticsEvent(
            eventName = event.eventName,
            params = event.params + mergedConfig,
            label = event.label,
            category = event.category,
            screen = event.screen,
            amount = event.amount,
            currency = event.currency,
            source = event.source,
            timestamp = event.timestamp
        )
    }
}
