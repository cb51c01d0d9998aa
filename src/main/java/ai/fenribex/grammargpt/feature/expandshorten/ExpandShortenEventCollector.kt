/*
 * Takes each RephraseResult2 emitted to it and acts only on ResultEffect or ErrorEffect values. On
 * a result it clears the fragment's old result, logs the success with the usage and model, records
 * a successful count, requests a review, passes observeResult to v21.v and tracks the screen. On
 * an error it logs a mapped error key, records a failed count and updates the fragment's views.
 * All state it reads or changes belongs to the fragment and the WritingViewModel it was built
 * with.
 */
package ai.fenribex.grammargpt.feature.expandshorten

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import unnamed.AudioEventLogger
import unnamed.ErrorEffect
import unnamed.ErrorMessageMapper
import unnamed.Mo0
import unnamed.RephraseResult2
import unnamed.ResultEffect
import unnamed.ViewUtils
import unnamed.WritingViewModel
import unnamed.gG0
import unnamed.v21

/**
 * Handles expand results: tracks success or failure and updates the fragment's UI.
 */
class ExpandShortenEventCollector(
    val fragment: ExpandShortenFragment,
    val state: WritingViewModel
) : Mo0<RephraseResult2> {
    /**
     * A value of any other type matches neither branch and is ignored.
     */
    override suspend fun emit(value: RephraseResult2) {
        if (value is ResultEffect) {
            fragment.clearResult()

            // Success and error logging fall back to the EXPAND endpoint when the view model has
            // none set.
            AudioEventLogger.logApiSuccessDefaults(
                context = UsageContext.IN_APP,
                screen = PageScreen.MODIFY_RESULT,
                usageCount = fragment.counters.sessionCount,
                endpoint = fragment.viewModel.endpoint ?: Endpoint.EXPAND,
                usage = value.usage,
                isPremium = fragment.isPremium(),
                model = state.model.orEmpty(),
            )
            fragment.recordCount(success = true)
            fragment.requestReview()
            v21.v(
                scope = gG0.j(fragment),
                block = { fragment.observeResult() }
            )
            fragment.trackScreen("when view result screen")
        } else if (value is ErrorEffect) {
            // An ErrorEffect whose error is null is dropped with no logging, counting or UI
            // change.
            value.error?.let { error ->
                AudioEventLogger.logApiErrorDefaults(
                    context = fragment.context,
                    code = ErrorMessageMapper.toErrorKey(error, fragment.resources),
                    endpoint = fragment.viewModel.endpoint ?: Endpoint.EXPAND,
                    usageContext = UsageContext.IN_APP,
                    screen = PageScreen.MODIFY_RESULT,
                    usageCount = fragment.counters.sessionCount,
                    cause = error,
                    isPremium = fragment.isPremium(),
                )
                fragment.recordCount(success = false)

                // With no binding, the message, loading stop and observeThrowable call are all
                // skipped, though the error is already logged and counted.
                fragment.binding?.run {
                    // The error is mapped twice: to a key for logging above and to readable text
                    // here.
                    val message = ErrorMessageMapper.toUserMessage(error, fragment.resources)
                    ViewUtils.showMessage(root, message)
                    resultView.stopLoading()
                    v21.v(
                        scope = gG0.j(fragment),
                        block = { fragment.observeThrowable() }
                    )
                }
            }
        }
    }
}
