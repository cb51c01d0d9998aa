/*
 * Routes taps on the grammar result view to the fragment and its view model, logging an analytics
 * event for each. Replace, expand and sound delegate to fragment helpers. Copy uses the view's
 * context. Fix-all rewrites the input and clears errors in both the view model and the view.
 * Scroll-to-error records the error and runs the scroll in a coroutine kept in the fragment's
 * speechJob, so a newer tap cancels an older scroll.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.feature.grammar.view.GrammarResultView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.AnalyticsEvent
import unnamed.Analytics
import unnamed.CommonUtils
import unnamed.EndpointParamsBuilder
import unnamed.GrammarError
import unnamed.GrammarResultViewListener

class GrammarResultListener(private val fragment: FeatureHomeV2Fragment, private val grammarResultView: GrammarResultView) : GrammarResultViewListener {
    override fun onReplace(error: GrammarError, errorIndex: Int) {
        val now = System.currentTimeMillis()
        val _currentViewModel = fragment.viewModel
        // Debounce: with the last request at 10,000 ms and now at 10,300 ms, 300 < 500, so the tap
        // is dropped before tracking or replacing. The timestamp is stored on the view model, not
        // in this listener.
        if (now - _currentViewModel.lastRequestTime < 500) return
        _currentViewModel.lastRequestTime = now
        Analytics.trackEvent(
            event = AnalyticsEvent(
                label = "result_tap_grammar",
                params = mutableMapOf("type" to "replace")
            )
        )
        fragment.replaceTextInFeatureInput(error, errorIndex)
    }

    override fun onExpand(text: String) {
        Analytics.trackEvent(
            event = AnalyticsEvent(
                label = "result_tap_expand",
                params = EndpointParamsBuilder.paramsFor(Endpoint.GRAMMAR, "type")
            )
        )
        fragment.openExpandOutput(text)
    }

    override fun onCopy(text: String) {
        Analytics.trackResultCopy(endpoint = Endpoint.GRAMMAR)
        // Nothing is copied when the view has no context.
        grammarResultView.context?.let { CommonUtils.copyToClipboard(it, text, grammarResultView.context?.getString(R.string.your_prompt_copied) ?: "") }
    }

    override fun onCopySound(text: String) {
        // An empty text returns before any tracking or speech.
        if (text.isEmpty()) return
        Analytics.trackEvent(
            event = AnalyticsEvent(
                label = "result_tap_sound",
                params = EndpointParamsBuilder.paramsFor(Endpoint.GRAMMAR, "type")
            )
        )
        fragment.speakText(text)
    }

    override fun onFixAll(correctedText: String) {
        Analytics.trackEvent(
            event = AnalyticsEvent(
                label = "result_tap_grammar",
                params = mutableMapOf("type" to "fix_all")
            )
        )
        // An empty corrected text leaves the input unchanged, but the errors below are still
        // cleared.
        if (correctedText.isNotEmpty()) {
            fragment.binding?.featureInput?.setContent(correctedText)
            fragment.viewModel.grammarInput = correctedText
        }
        // Errors are cleared in the view model and in the result view so the two stay in step;
        // inputText is passed as null.
        fragment.viewModel.updateGrammarErrors(
            inputText = null,
            newGrammarErrors = emptyList()
        )
        fragment.grammarResultView?.showErrors(emptyList())
    }

    override fun onScrollToError(error: GrammarError, allErrors: List<GrammarError>) {
        // Recorded before the scroll starts, so the view model holds the last error tapped.
        fragment.viewModel.lastError = error
        // An active earlier scroll job is cancelled first, so only the newest scroll keeps
        // running.
        fragment.speechJob?.let {
            if (it.isActive) it.cancel()
        }
        fragment.speechJob = fragment.lifecycleScope.launch {
            fragment.scrollToError(error, allErrors)
        }
    }
}
