package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import android.content.Context

/** A tool request that the backend answered: the tool, where it ran, the attempt and the tokens it cost. */
fun Analytics.trackRequestSuccess(
    usageContext: UsageContext, screen: PageScreen, attempt: Int, endpoint: Endpoint,
    usage: TokenUsage?, isPremium: Boolean, content: String, language: String? = null,
) = trackEvent(
    AnalyticsEvent(
        "check_api",
        mapOf(
            "type" to endpoint.featureValue, "usage_context" to usageContext.value, "page_name" to screen.value,
            "status" to "success", "attempt" to attempt.toString(), "is_premium" to isPremium.toString(),
            "tokens" to (usage?.totalTokens ?: 0).toString(), "value" to StringUtils2.truncate(100, content),
        ) + listOfNotNull(language?.let { "language" to it })
    )
)

/** A tool request that failed, with the message shown for it. */
fun Analytics.trackRequestError(
    context: Context?, message: String, endpoint: Endpoint, usageContext: UsageContext, screen: PageScreen,
    attempt: Int, error: Throwable, isPremium: Boolean, language: String? = null,
) = trackEvent(
    AnalyticsEvent(
        "check_api",
        mapOf(
            "type" to endpoint.featureValue, "usage_context" to usageContext.value, "page_name" to screen.value,
            "status" to "fail", "error" to message, "exception" to error.javaClass.simpleName,
            "attempt" to attempt.toString(), "is_premium" to isPremium.toString(),
        ) + listOfNotNull(language?.let { "language" to it })
    )
)

/** The success log with the keyboard's defaults (the email panel's names for trackRequestSuccess's arguments). */
fun logApiSuccessDefaults(
    usageContext: UsageContext, screen: PageScreen, attempt: Int, type: Endpoint, usage: TokenUsage?,
    isPremium: Boolean, content: String,
) = Analytics.trackRequestSuccess(usageContext, screen, attempt, type, usage, isPremium, content)

/** The error log with the keyboard's defaults. */
fun logApiErrorDefaults(
    context: Context?, errorKey: String, endpoint: Endpoint, usageContext: UsageContext, screen: PageScreen,
    attempt: Int, throwable: Throwable, isPremium: Boolean,
) = Analytics.trackRequestError(context, errorKey, endpoint, usageContext, screen, attempt, throwable, isPremium)
