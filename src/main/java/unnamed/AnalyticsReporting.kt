package unnamed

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

    /** The error of a 2xx answer without a usable body: emptyResult(2) says "empty result", others "empty body". */
    fun emptyResult(flags: Int): ApiResult =
        ApiResult(if ((flags and 2) != 0) "empty result" else "empty body", emptyList(), -1, "EMPTY")
}
