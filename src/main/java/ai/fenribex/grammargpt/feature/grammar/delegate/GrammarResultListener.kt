/*
 * Turns taps on the grammar result view into actions on the grammar input presenter: input
 * highlighting, analytics events, and events sent through the presenter's eventCallback. The class
 * keeps no state of its own. Replace taps read and write the presenter's lastUpdateTime to drop
 * repeats. Fix all rewrites the input, clears the errors in the stored result and returns the
 * input to an editable, unhighlighted state.
 */
package ai.fenribex.grammargpt.feature.grammar.delegate

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.feature.grammar.view.GrammarResultView
import androidx.core.content.ContextCompat
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AppUtilities
import unnamed.CopyText
import unnamed.ExpandNavigation
import unnamed.GrammarError
import unnamed.GrammarIgnore
import unnamed.GrammarInputPresenter
import unnamed.GrammarResultViewListener
import unnamed.SelectError
import unnamed.SetGrammarResult
import unnamed.TextToSpeech
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

/**
 * Each handler looks up the presenter's views when it runs, so when getInputView or getResultView
 * returns null, that view's update is skipped without error.
 */
class GrammarResultListener(
    private val grammarDelegate: GrammarInputPresenter,
    private val resultView: GrammarResultView
) : GrammarResultViewListener {
    override fun onDismissClick() {
        // Reset is done by the companion-level resetAll, given this listener's presenter.
        GrammarInputPresenter.resetAll(grammarDelegate)
    }

    override fun onIgnoreError(error: GrammarError, allErrors: List<GrammarError>) {
        // The filter compares by inequality, so every entry equal to the ignored error is dropped,
        // duplicates included.
        val filteredList = allErrors.filter { it != error }

        // Each range runs from errorIndex to errorIndex plus the word's length: errorIndex 4 with
        // wordError "teh" gives (4, 7).
        val otherErrorRanges = filteredList.map {
            Pair(it.errorIndex.toInt(), (it.errorIndex + it.wordError.length).toInt())
        }
        // The ignored error's own span gets the light green background, and the remaining errors
        // are passed as the ranges to underline.
        grammarDelegate.getInputView()?.highlightErrors(
            start = error.errorIndex.toInt(),
            end = (error.errorIndex + error.wordError.length).toInt(),
            backgroundColor = ContextCompat.getColor(resultView.context, R.color.light_green),
            underlineErrors = ArrayList(otherErrorRanges),
            scrollContainer = grammarDelegate.layoutBinding?.nestedScrollViewV2
        )
        // When eventCallback is null, the ignore is shown in the input but no event is sent.
        grammarDelegate.eventCallback?.invoke(
            GrammarIgnore(error)
        )
    }

    override fun onSoundClick(text: String) {
        // Empty text sends neither the analytics event nor the speech event.
        if (text.isNotEmpty()) {
            val endpoint = Endpoint.GRAMMAR
            Analytics.logEvent(AnalyticsEvent("result_tap_sound", mapOf("type" to endpoint.featureValue)))
            grammarDelegate.eventCallback?.invoke(TextToSpeech(text))
        }
    }

    override fun onShareClick(text: String) {
        Analytics.trackResultTapCopy(Endpoint.GRAMMAR)
        grammarDelegate.eventCallback?.invoke(CopyText(text))
    }

    override fun onExpandClick(text: String) {
        val endpoint = Endpoint.GRAMMAR
        Analytics.logEvent(AnalyticsEvent("result_tap_expand", mapOf("type" to endpoint.featureValue)))
        // With limit 2 the split happens at the first blank line only: "A\n\nB\n\nC" gives "A" and
        // "B\n\nC", and text with no blank line gives a null second part.
        val parts = text.split("\n\n", limit = 2)
        grammarDelegate.eventCallback?.invoke(
            ExpandNavigation(
                grammarDelegate.getInputText().orEmpty(),
                parts.getOrNull(0).orEmpty(),
                parts.getOrNull(1)
            )
        )
    }

    /** A card picked: its words are marked in the input and the error becomes the selected one. */
    override fun onResultItemClick(error: GrammarError) {
        val errors = resultView.getCurrentList()
        // Unlike in onIgnoreError, the underline list here includes the picked error itself.
        grammarDelegate.getInputView()?.highlightErrors(
            start = error.errorIndex.toInt(),
            end = (error.errorIndex + error.wordError.length).toInt(),
            backgroundColor = ContextCompat.getColor(resultView.context, R.color.light_green),
            underlineErrors = ArrayList(errors.map { Pair(it.errorIndex.toInt(), (it.errorIndex + it.wordError.length).toInt()) }),
            scrollContainer = grammarDelegate.layoutBinding?.nestedScrollViewV2
        )
        grammarDelegate.eventCallback?.invoke(SelectError(error))
    }

    override fun onReplaceClick(error: GrammarError, index: Int) {
        val currentTime = System.currentTimeMillis()
        // Taps within 500 ms of the last accepted one are dropped, and only accepted taps move the
        // timestamp: taps at 1000, 1400 and 1600 ms run, are dropped and run again.
        if (currentTime - grammarDelegate.lastUpdateTime < 500) {
            return
        }
        grammarDelegate.lastUpdateTime = currentTime
        Analytics.logEvent(AnalyticsEvent("result_tap_grammar", mutableMapOf("type" to "replace")))
        // replaceError runs in the lifecycle owner's scope, so it is cancelled if that lifecycle
        // is destroyed first.
        grammarDelegate.lifecycleOwner.lifecycleScope.launch {
            grammarDelegate.replaceError(error, index)
        }
    }

    override fun onFixAllClick(correctedText: String) {
        Analytics.logEvent(AnalyticsEvent("result_tap_grammar", mutableMapOf("type" to "fix_all")))
        AppUtilities.getGrammarLimit(grammarDelegate.limitEnabled)
        grammarDelegate.getInputView()?.let {
            it.setContent(correctedText)
        }
        // If there is no stored result, the result view and callback are left alone, but the input
        // is still made editable below.
        grammarDelegate.getResultView()?.let {
            val result = it.getResult()
            if (result == null) return@let
            // copy keeps every other field of the result and only empties the errors.
            val replacedResult = result.copy(errors = emptyList())
            grammarDelegate.getResultView()?.setResult(replacedResult)
            grammarDelegate.eventCallback?.invoke(
                SetGrammarResult(replacedResult)
            )
        }
        // After the text is replaced, the old highlight ranges no longer match it, so they are
        // cleared.
        grammarDelegate.getInputView()?.let {
            it.setEditable(true)
            it.clearHighlights()
            it.setShowActionIcons(true)
        }
    }
}
