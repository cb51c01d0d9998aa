/*
 * Hosts a grammar-check panel inside the keyboard, built on the daily-free-usage keyboard base. A
 * request goes to the Koin-provided view model, and its state flow is collected to report progress
 * through the inherited onRequest callback and fill the result text. Tapping the result button
 * sends the latest corrected text back as a paste result. The observer only drives callbacks and
 * text once a binding exists, so createBinding must have run.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.grammar.v1

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.KeyboardGrammarBinding
import ai.fenribex.grammargpt.feature.keyboard.base.DailyFreeUsageKeyboard
import ai.fenribex.grammargpt.feature.keyboard.model.KeyboardRequestState
import ai.fenribex.grammargpt.feature.keyboard.ui.grammar.GrammarKeyboardViewModel
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.get
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.KeyboardRequestParams
import unnamed.getActionColor
import unnamed.getPrimaryTextColor
import unnamed.tintDrawable

class GrammarKeyboard(
    context: Context,
    attrs: AttributeSet?
) :
    DailyFreeUsageKeyboard<KeyboardGrammarBinding>(context, attrs) {
    /**
     * Resolved from Koin on first use; the synchronized lazy makes concurrent first accesses share
     * one instance.
     */
    private val viewModel: GrammarKeyboardViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<GrammarKeyboardViewModel>()
    }

    /** Starts the grammar check for the user input. */
    override fun startRequest(userInput: String, onRequest: (KeyboardRequestParams) -> Unit) {
        super.startRequest(userInput, onRequest)
        Analytics.trackEvent(AnalyticsEvent("keyboard_grammar_check", emptyMap()))
        // Passes the inherited userInput property, not the parameter, to the view model.
        viewModel.grammarCheck(this.userInput)
    }

    override fun createBinding(): KeyboardGrammarBinding {
        // Inflates without attaching, then adds the view itself so the binding wraps exactly that
        // child.
        val view = LayoutInflater.from(context).inflate(R.layout.keyboard_grammar, this, false)
        addView(view)
        return KeyboardGrammarBinding.bind(view)
    }

    override fun onStart() {
        binding?.apply {
            updateColors()
            resultText.movementMethod = ScrollingMovementMethod()
            resultButton.setOnClickListener { sendPasteResult(this@GrammarKeyboard) }
        }
    }

    /**
     * Each emitted state is checked with separate ifs, so one state can fire LOADING, ERROR and
     * SUCCESS callbacks in that order; collectLatest cancels handling of an older state when a
     * newer one arrives.
     */
    override fun setupDataObserver() {
        coroutineScope.launch {
            viewModel.state.collectLatest { uiState ->
                if (uiState.isLoading) {
                    onRequest?.invoke(KeyboardRequestParams(KeyboardRequestState.LOADING))
                }

                if (uiState.error != null) {
                    onRequest?.invoke(KeyboardRequestParams(KeyboardRequestState.ERROR))
                }

                // A null or empty corrected text fires no success callback and leaves the previous
                // result text shown.
                uiState.result?.correctedText
                    ?.takeIf { it.isNotEmpty() }
                    ?.let {
                        binding?.apply {
                            onRequest?.invoke(KeyboardRequestParams(KeyboardRequestState.SUCCESS))
                            onRequest?.invoke(KeyboardRequestParams(KeyboardRequestState.SHOW_VIEW))
                            resultText.text = it
                        }
                    }
            }
        }
    }

    fun updateColors() {
        binding?.apply {
            resultText.setTextColor(resultText.context.getPrimaryTextColor())
            resultButton.background?.tintDrawable(resultButton.context.getActionColor())
        }
    }

    fun reset() {
        viewModel.reset()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Colors are reapplied each time the panel becomes visible, not only in onStart.
        if (visibility == View.VISIBLE) {
            updateColors()
        }
    }

    companion object {
        @JvmStatic
        private fun sendPasteResult(view: GrammarKeyboard) {
            val grammarCheckEndpoint = KeyboardTabFeature.getEndpoint(KeyboardTabFeature.GRAMMAR_CHECK)
            val params = LinkedHashMap<String, Any>()
            // The type parameter is added only when an endpoint is found; otherwise the event has
            // empty params.
            grammarCheckEndpoint?.let {
                params["type"] = it.featureValue
            }
            Analytics.trackEvent(AnalyticsEvent("keyboard_tap_paste_result", params))
            view.onRequest?.invoke(
                KeyboardRequestParams(
                    KeyboardRequestState.PASS_RESULT,
                    view.viewModel.state.value.result?.correctedText
                )
            )
        }
    }
}
