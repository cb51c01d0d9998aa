package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import co.solvaza.library.managers.BaseEventTrackingManager

/**
 * The event reporting of the app (the merged Analytics.kt, out of the build, holds the same
 * members among unrelated ones).
 */
object Analytics {
    /** Logs the event; tracking never throws to the caller. */
    fun trackEvent(event: AnalyticsEvent) {
        try {
            BaseEventTrackingManager.instance?.logEvent(event)
        } catch (e: Exception) {
        }
    }

    fun logEvent(event: AnalyticsEvent) = trackEvent(event)

    /** result_tap_copy: a result copied, always in the app's own usage context. */
    fun trackResultTapCopy(endpoint: Endpoint, page: PageScreen? = null, language: String? = null) {
        val params = buildMap {
            put("type", endpoint.featureValue)
            put("usage_context", UsageContext.IN_APP.value)
            page?.let { put("page_name", it.value) }
            language?.let { put("language", it) }
        }
        trackEvent(AnalyticsEvent("result_tap_copy", params))
    }

    /** The error of a 2xx answer without a usable body: emptyResult(2) says "empty result", others "empty body". */
    fun emptyResult(flags: Int): ApiResult =
        ApiResult(if ((flags and 2) != 0) "empty result" else "empty body", emptyList(), -1, "EMPTY")
}
