/*
 * Wraps the AppsFlyer SDK singleton to start attribution tracking, log events and ad revenue, and
 * observe Google Play purchases through a PurchaseClient. init must run first, because it sets
 * isStarted, and logEvent and trackAdRevenue do nothing until that flag is true. The shared
 * extraParam map, filled by addUserSegmentName, is merged into logged events and handed to the
 * purchase client as its event data. One entry of that map is also copied into ad revenue
 * parameters. Deep link and conversion callbacks become ordered broadcasts limited to this app's
 * own package.
 */
package com.velrilia.appsflyer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.appsflyer.AFAdRevenueData
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.MediationNetwork
import com.appsflyer.api.PurchaseClient
import com.appsflyer.api.Store
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.appsflyer.deeplink.DeepLinkResult
import org.json.JSONObject
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap

internal open class AppsFlyerEventManager(
    private val applicationContext: Context
) {

    /**
     * Volatile so that a flag set by init is seen by logEvent and trackAdRevenue on other threads.
     * It stays false if the SDK start throws.
     */
    @Volatile
    private var isStarted = false

    // Extra parameters attached to logged events, ad revenue and purchase events
    private val extraParam: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    /**
     * Null until init builds it, and reset to null if building or starting observation fails, so
     * stop then skips it.
     */
    private var client: PurchaseClient? = null

    /**
     * Stores the value under a fixed key, and a later call overwrites the earlier value.
     */
    fun addUserSegmentName(paramValue: String) {
        extraParam["user_segment_name"] = paramValue
    }

    fun init(key: String, isDebug: Boolean) {
        try {
            AppsFlyerLib
                .getInstance()
                .apply {
                    // Passing the listener here routes conversion callbacks to this instance's
                    // broadcasts.
                    init(key, conversionListener, applicationContext)
                    waitForCustomerUserId(false)
                    subscribeForDeepLink { result -> onDeepLinkResult(result) }
                    start(applicationContext)
                    // The customer user ID is set only when IMEIUtils returns a non-null value,
                    // and only after start has been called.
                    IMEIUtils.getDeviceIMEI(applicationContext)?.let { imei ->
                        setCustomerUserId(imei)
                    }
                    setDebugLog(isDebug)
                }

            // Reached only if every call above returned without throwing, so any Exception leaves
            // tracking off.
            isStarted = true
        } catch (e: Exception) {
            isStarted = false
        }

        // Runs even when the SDK start failed, and a failure here does not affect isStarted.
        runCatching {
            client = PurchaseClient.Builder(applicationContext, Store.GOOGLE)
                .logSubscriptions(true)
                .autoLogInApps(true)
                .setSandbox(isDebug)
                .setSubscriptionPurchaseEventDataSource {
                    // Returns the same map object each time, so values added after init can appear
                    // in purchase event data.
                    extraParam
                }
                .setInAppPurchaseEventDataSource {
                    extraParam
                }
                .build()

            client?.startObservingTransactions()
        }.onFailure {
            client = null
        }
    }

    fun logEvent(eventType: String, eventParam: Map<String, String>) {
        // Calls made before a successful init are dropped silently, not queued.
        if (!isStarted) return

        // eventParam + extraParam builds a new map in which extraParam wins on duplicate keys. For
        // example, a caller's user_segment_name is replaced by the stored one.
        AppsFlyerLib
            .getInstance()
            .logEvent(
                applicationContext,
                eventType,
                eventParam + extraParam,
                object : AppsFlyerRequestListener {
                    // Both outcomes are ignored, so callers get no delivery result.
                    override fun onSuccess() {}

                    override fun onError(code: Int, error: String) {}
                }
            )
    }

    /**
     * Stops the SDK and purchase observation but leaves isStarted unchanged.
     */
    fun stop() {
        AppsFlyerLib
            .getInstance()
            .stop(true, applicationContext)

        client?.stopObservingTransactions()
    }

    fun trackAdRevenue(
        revenue: Double,
        currencyCode: String,
        data: HashMap<String, String>
    ) {
        if (!isStarted) return

        // The fallback applies only when the key is missing. An empty value is kept here and later
        // replaced with empty_monetization.
        val monetizationNetwork = data["monetizationNetwork"] ?: "Vulcan"
        val mediationNetwork =
            (data["mediationNetwork"] ?: "").uppercase(Locale.getDefault())
        // Missing and empty values both become none.
        val adType = data["adType"].orEmpty().ifEmpty { "none" }

        // Matching ignores case, and TOPON_PTE is checked before TOPON. Any unlisted or empty
        // name, such as UNITY, maps to CUSTOM_MEDIATION.
        val network = when {
            mediationNetwork.equals("ADMOB", ignoreCase = true) -> MediationNetwork.GOOGLE_ADMOB
            mediationNetwork.equals("MAX", ignoreCase = true) -> MediationNetwork.APPLOVIN_MAX
            mediationNetwork.equals("IRONSOURCE", ignoreCase = true) -> MediationNetwork.IRONSOURCE
            mediationNetwork.equals("APPODEAL", ignoreCase = true) -> MediationNetwork.APPODEAL
            mediationNetwork.equals("ADMOST", ignoreCase = true) -> MediationNetwork.ADMOST
            mediationNetwork.equals("TOPON_PTE", ignoreCase = true) -> MediationNetwork.TOPON_PTE
            mediationNetwork.equals("TOPON", ignoreCase = true) -> MediationNetwork.TOPON
            mediationNetwork.equals("TRADPLUS", ignoreCase = true) -> MediationNetwork.TRADPLUS
            mediationNetwork.equals("YANDEX", ignoreCase = true) -> MediationNetwork.YANDEX
            mediationNetwork.equals("CHARTBOOST", ignoreCase = true) -> MediationNetwork.CHARTBOOST
            else -> MediationNetwork.CUSTOM_MEDIATION
        }

        val afAdRevenueData = AFAdRevenueData(
            monetizationNetwork.ifEmpty { "empty_monetization" },
            network,
            currencyCode,
            revenue
        )
        // Always carries ad_type and a fixed placement. Which extra key counts as first depends on
        // the map's iteration order.
        val additionalParameters = HashMap<String, Any>().let {
            it["ad_type"] = adType
            it["placement"] = "place"
            // only the first extra parameter is attached
            if (extraParam.keys.isNotEmpty()) {
                val extraKey = extraParam.keys.first()
                it[extraKey] = extraParam[extraKey].orEmpty().ifEmpty { "none" }
            }
            it
        }

        AppsFlyerLib.getInstance().logAdRevenue(afAdRevenueData, additionalParameters)
    }

    /**
     * Not gated by isStarted, unlike event logging.
     */
    fun updateUninstallToken(token: String) {
        AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token)
    }

    private fun onDeepLinkResult(deepLinkResult: DeepLinkResult) {
        Objects.toString(deepLinkResult)
        sendInternalBroadcast(AFConstant.DEEP_LINK_RESULT, deepLinkResult.toString(), "deepLink")
    }

    private fun sendInternalBroadcast(
        action: String,
        value: String,
        tag: String,
        paramKey: String = AFConstant.PARAM_VALUE
    ) {
        val intent = Intent(action)
        // Setting the package keeps the broadcast within this app.
        intent.setPackage(applicationContext.packageName)
        intent.putExtra(paramKey, value)
        // Both callbacks are empty, so the delivery outcome is discarded.
        sendBroadcastSafely(
            intent,
            { },
            { }
        )
    }

    // Sent as an ordered broadcast so the final result code tells whether a receiver handled it
    private fun sendBroadcastSafely(
        intent: Intent,
        onSuccess: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ) {
        try {
            applicationContext.sendOrderedBroadcast(
                intent,
                null,
                object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, resultIntent: Intent?) {
                        // The initial code passed below is 0, so 0 here means no receiver changed
                        // it. For example, a receiver that sets 1 counts as handled.
                        if (resultCode == 0) {
                            onError?.invoke(IllegalStateException("No receiver for action=${intent.action}"))
                        } else {
                            onSuccess?.invoke()
                        }
                    }
                },
                null,
                0,
                null,
                null
            )
        } catch (e: Throwable) {
            // Catches any Throwable from sending, so broadcasting never throws into the SDK
            // callbacks that trigger it.
            onError?.invoke(e)
        }
    }

    private val conversionListener: AppsFlyerConversionListener =
        object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>?) {
                // Null or empty data sends nothing, whereas the failure path below always
                // broadcasts.
                if (!conversionData.isNullOrEmpty()) {
                    Objects.toString(conversionData)
                    // Values become strings and nulls become JSONObject.NULL. For example,
                    // {is_first_launch=true} becomes {"is_first_launch":"true"}.
                    val converData = JSONObject(
                        conversionData.mapValues { entry ->
                            entry.value?.toString() ?: JSONObject.NULL
                        }
                    ).toString()

                    sendInternalBroadcast(
                        AFConstant.CONVERSION_DATA_RESULT,
                        converData,
                        "conversionData"
                    )
                }
            }

            // Uses the same action as success but puts the message under the error key, with an
            // empty string for null.
            override fun onConversionDataFail(errorMessage: String?) {
                sendInternalBroadcast(
                    AFConstant.CONVERSION_DATA_RESULT,
                    errorMessage ?: "",
                    "conversionDataError",
                    AFConstant.PARAM_ERROR
                )
            }

            // App-open attribution sends no broadcast.
            override fun onAppOpenAttribution(attributionData: MutableMap<String, String>?) {
                Objects.toString(attributionData)
            }

            override fun onAttributionFailure(errorMessage: String?) {}
        }

    companion object {
        @Volatile
        var instance: AppsFlyerEventManager? = null
        @Volatile
        var onDispatch: ((action: String, resultCode: Int) -> Unit)? = null

        /**
         * Each call replaces the stored instance and runs a new SDK init without stopping the
         * previous one.
         */
        fun init(applicationContext: Context, keyAppsFlyer: String, isDebug: Boolean) {
            instance = AppsFlyerEventManager(applicationContext)
            instance?.init(keyAppsFlyer, isDebug)
        }
    }
}
