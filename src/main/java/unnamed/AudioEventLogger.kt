package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import android.content.Context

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

    /** A tool request's success, under the home's names for trackRequestSuccess's arguments; a request has its endpoint. */
    fun logApiSuccessDefaults(
        usageContext: UsageContext, pageScreen: PageScreen, resultId: Int, remoteEndpoint: Endpoint?,
        usage: TokenUsage?, isBuyStatus: Boolean, inputText: String?,
    ) = remoteEndpoint?.let { Analytics.trackRequestSuccess(usageContext, pageScreen, resultId, it, usage, isBuyStatus, inputText.orEmpty()) }

    /** A tool request's failure, under the home's names for trackRequestError's arguments. */
    fun logApiErrorDefaults(
        context: Context?, error: String, remoteEndpoint: Endpoint, usageContext: UsageContext, pageScreen: PageScreen,
        resultId: Int, usageReview: Throwable, isBuyStatus: Boolean,
    ) = Analytics.trackRequestError(context, error, remoteEndpoint, usageContext, pageScreen, resultId, usageReview, isBuyStatus)
}
