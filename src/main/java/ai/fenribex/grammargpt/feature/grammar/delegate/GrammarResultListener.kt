package ai.fenribex.grammargpt.feature.grammar.delegate

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.feature.grammar.view.GrammarResultView
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AppUtilities
import unnamed.ColorResources
import unnamed.ExpandNavigation
import unnamed.GrammarError
import unnamed.GrammarFixAll
import unnamed.GrammarIgnore
import unnamed.GrammarInputPresenter
import unnamed.GrammarResultViewListener
import unnamed.GrammarShare
import unnamed.MapUtils
import unnamed.TextToSpeech2
import unnamed.launch
import unnamed.ownerScope

class GrammarResultListener(
    private val grammarDelegate: GrammarInputPresenter,
    private val resultView: GrammarResultView
) : GrammarResultViewListener {
    override fun onDismissClick() {
        grammarDelegate.resetAll()
    }

    override fun onIgnoreError(error: GrammarError, allErrors: List<GrammarError>) {
        // Drops every entry equal to the ignored error.
        val filteredList = allErrors.filter { it != error }

        // Each range runs from the error index to index plus word length. For example, index 4
        // with "teh" gives (4, 7).
        val otherErrorRanges = filteredList.map {
            Pair(it.getErrorIndex().toInt(), (it.getErrorIndex() + it.getWordError().length).toInt())
        }
        // Marks the ignored span light green while keeping the other error ranges highlighted.
        grammarDelegate.getInputView()?.highlightErrors(
            start = error.getErrorIndex().toInt(),
            end = (error.getErrorIndex() + error.getWordError().length).toInt(),
            color = ColorResources.getColor(resultView.context, R.color.light_green),
            highlightRanges = otherErrorRanges,
            scrollContainer = grammarDelegate.layoutBinding?.nestedScrollViewV2
        )
        grammarDelegate.eventCallback?.invoke(
            GrammarIgnore(error)
        )
    }

    override fun onSoundClick(text: String) {
        if (text.isNotEmpty()) {
            val endpoint = Endpoint.GRAMMAR
            Analytics.logEvent(AnalyticsEvent("result_tap_sound", MapUtils.paramsOf(endpoint, "type")))
            grammarDelegate.eventCallback?.invoke(TextToSpeech2(text))
        }
    }

    override fun onShareClick(text: String) {
        Analytics.trackResultCopy(selectedEndpoint = Endpoint.GRAMMAR)
        grammarDelegate.eventCallback?.invoke(GrammarShare(text))
    }

    override fun onExpandClick(text: String) {
        val endpoint = Endpoint.GRAMMAR
        Analytics.logEvent(AnalyticsEvent("result_tap_expand", MapUtils.paramsOf(endpoint, "type")))
        // Splits at the first blank line. For example, "A\n\nB\n\nC" gives corrected "A" and
        // original "B\n\nC". Without a blank line, original is null.
        val parts = text.split("\n\n", limit = 2)
        grammarDelegate.eventCallback?.invoke(
            ExpandNavigation(
                prompt = grammarDelegate.getInputText().orEmpty(),
                correctedText = parts.getOrNull(0).orEmpty(),
                originalText = parts.getOrNull(1)
            )
        )
    }

    override fun onReplaceClick(error: GrammarError, index: Int) {
        val currentTime = System.currentTimeMillis()
        // Taps within 500 ms of the last accepted replace are dropped. Only accepted taps move the
        // timestamp.
        if (currentTime - grammarDelegate.lastUpdateTime < 500) {
            return
        }
        grammarDelegate.lastUpdateTime = currentTime
        Analytics.logEvent(AnalyticsEvent("result_tap_grammar", mutableMapOf("type" to "replace")))
        grammarDelegate.lifecycleOwner.ownerScope().launch {
            grammarDelegate.replaceError(error, index)
        }
    }

    override fun onFixAllClick(correctedText: String) {
        Analytics.logEvent(AnalyticsEvent("result_tap_grammar", mutableMapOf("type" to "fix_all")))
        AppUtilities.getGrammarLimit(grammarDelegate.limitEnabled)
        grammarDelegate.getInputView()?.let {
            it.setContent(correctedText)
        }
        grammarDelegate.getResultView()?.let {
            val result = it.getResult()
            if (result == null) return@let
            // Marks the result fully fixed. With no stored result, only the input content changes.
            val replacedResult = result.copy(errors = emptyList())
            grammarDelegate.getResultView()?.setResult(replacedResult)
            grammarDelegate.eventCallback?.invoke(
                GrammarFixAll(replacedResult)
            )
        }
        // Restores editing and clears highlights even when no result existed.
        grammarDelegate.getInputView()?.let {
            it.setEditable(true)
            it.clearHighlights()
            it.setShowActionIcons(true)
        }
    }
}
