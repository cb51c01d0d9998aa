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

    /** Where the text of the next check came from (typed, clipboard, file), as a user property. */
    fun setInputSource(source: String) {
        BaseEventTrackingManager.instance?.setUserProperty("input_source", source)
    }

    /** A file that could not be checked, with its [reason]. */
    fun logFileError(wordCount: Int, source: String, reason: String, fileType: String?) =
        trackEvent(
            AnalyticsEvent(
                "file_error",
                buildMap {
                    put("word_input", wordCount.toString())
                    put("source", source)
                    put("reason", reason)
                    fileType?.let { put("file_type", it) }
                },
            ),
        )

    /** ai_detector_lock_click */
    fun trackAiDetectorLock(type: String) =
        trackEvent(AnalyticsEvent("ai_detector_lock_click", mapOf("type" to type, "page_name" to PageScreen.AI_DETECTOR_RESULT.value, "is_premium" to PremiumManager.isPremium().toString())))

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
