package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen

/** Tracking events of the tool screens' inputs. */
object AudioEventLogger {
    /** A tap on a result screen's text box; the history form is "history_tap_text_box", this name is its counterpart (guessed). */
    @JvmStatic
    fun logTapInput(endpoint: Endpoint, pageScreen: PageScreen) = Analytics.trackEvent(
        AnalyticsEvent(
            "tap_text_box",
            mapOf("type" to endpoint.featureValue, "page_name" to pageScreen.value, "usage_context" to UsageContext.IN_APP.value),
        ),
    )
}
