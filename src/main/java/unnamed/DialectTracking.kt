/*
 * Each track function here names one dialect-card event and hands its key-value pairs to logEvent,
 * which adds the page name and the in-app usage context and sends a single AnalyticsEvent to
 * Analytics. All but one report only the current selection's dialect code as "language"; the
 * select event joins it with the newly picked dialect.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect

// The writing-dialect card's analytics events.

fun trackDialectSelected(
    pageScreen: PageScreen,
    selection: ParaphraseDialectSelection,
    dialect: ParaphraseDialect,
) {
    // "language" joins the current and picked codes with an underscore, e.g. "en" and "gb" give
    // "en_gb"; "source" is the selection source's enum name lower-cased.
    logEvent(
        name = "paraphrase_dialect_select",
        screen = pageScreen,
        pairs = *arrayOf(
            "language" to "${selection.dialect.code}_${dialect.code}",
            "source" to selection.source.name.lowercase(),
        ),
    )
}

fun trackDialectClose(pageScreen: PageScreen, selection: ParaphraseDialectSelection) {
    logEvent(
        name = "paraphrase_dialect_close",
        screen = pageScreen,
        pairs = *arrayOf("language" to selection.dialect.code),
    )
}

/**
 * The event's params map is rebuilt on each call.
 */
fun logEvent(
    name: String,
    screen: PageScreen,
    vararg pairs: Pair<String, Any>,
) {
    val params = mutableMapOf<String, Any?>()
    params["page_name"] = screen.value
    params["usage_context"] = UsageContext.IN_APP.value
    // These pairs are written after the default keys, so a pair named "page_name" or
    // "usage_context" overrides them.
    pairs.forEach {
        params[it.first] = it.second
    }

    Analytics.trackEvent(AnalyticsEvent(eventName = name, params = params))
}

fun trackDialectRequestClose(pageScreen: PageScreen, selection: ParaphraseDialectSelection) {
    logEvent(
        name = "paraphrase_dialect_request_close",
        screen = pageScreen,
        pairs = *arrayOf("language" to selection.dialect.code),
    )
}

fun trackDialectRequestOpen(pageScreen: PageScreen, selection: ParaphraseDialectSelection) {
    logEvent(
        name = "paraphrase_dialect_request_open",
        screen = pageScreen,
        pairs = *arrayOf("language" to selection.dialect.code),
    )
}

fun trackDialectRequestSubmit(
    pageScreen: PageScreen,
    selection: ParaphraseDialectSelection,
    value: String,
) {
    // The user's request text is cut to its first 100 characters, so a longer request is tracked
    // only in part.
    logEvent(
        name = "paraphrase_dialect_request_submit",
        screen = pageScreen,
        pairs = *arrayOf(
            "value" to limitLength(100, value),
            "language" to selection.dialect.code,
        ),
    )
}

/** The text cut to at most [max] characters, as analytics values are. */
fun limitLength(max: Int, value: String): String = value.take(max)
