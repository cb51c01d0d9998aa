/*
 * A keyboard panel that sends the typed text for a grammar check through an injected view model
 * and shows the corrected sentence in a scrollable text view. submitInput hands the text to the
 * base class and then starts the check. setupDataObserver collects four view-model flows in
 * coroutineScope, so its collectors must be in place before results arrive. On a non-blank answer
 * or a success event, while the view model's isRequested flag is set, the panel charges one free
 * use unless the first-request EventBus flag is present, logs the response and calls requestDone.
 * Loading and error events reach the host through onRequest.
 */
package ai.fenribex.grammargpt.keyboard.ui.grammar.v1

import ai.fenribex.grammargpt.bases.DailyFreeUsageKeyboard
import ai.fenribex.grammargpt.databinding.KeyboardGrammarBinding
import ai.fenribex.grammargpt.ext.setBackgroundTint
import ai.fenribex.grammargpt.keyboard.ui.grammar.GrammarKeyboardViewModel
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.GrammarExplanationHelper
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import unnamed.AnalyticsLogger
import unnamed.Analytics
import unnamed.CompletionStatus
import unnamed.ErrorMessages
import unnamed.EventBus
import unnamed.GenerateStatus
import unnamed.RequestAction
import unnamed.ThemeUtils
import unnamed.extractResponseText

class GrammarKeyboard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : DailyFreeUsageKeyboard<KeyboardGrammarBinding>(context, attrs), KoinComponent {
    private val viewModel: GrammarKeyboardViewModel by inject()


    private fun runGrammarCheck(input: String) {
        viewModel.grammarCheck(input)
    }

    /**
     * Logs the feature use and asks the host to show whatever the view model currently holds as
     * the grammar result. That value is set in the completionResult collector, so before any
     * response it may be empty.
     */
    private val onResultButtonClick: (View) -> Unit = {
        Analytics.logFeature(feature = KeyboardTabFeature.GRAMMAR_CHECK)
        onRequest?.invoke(RequestAction.showResult(viewModel.getGrammarResult()))
    }


    /**
     * Reads userInput, which the super.submitInput call in submitInput has already received, so
     * that call must run before this one.
     */
    private fun requestGrammarCheck() {
        Analytics.logRequest()
        runGrammarCheck(userInput)
    }


    override fun prepareLayout() {
        // Runs only once the binding exists. onUsageExhausted here just applies the theme text and
        // accent colors, so the first layout gets the same colors as each later visible state.
        binding?.let { binding ->
            onUsageExhausted()
            // Result button
            binding.tvResult.movementMethod = ScrollingMovementMethod()
            binding.resultButton.setOnClickListener(onResultButtonClick)
        }
    }

    override fun submitInput(input: String, request: (RequestAction) -> Unit) {
        super.submitInput(input, request)
        requestGrammarCheck()
    }


    /**
     * Each collector uses safe calls, so a flow the view model leaves null is skipped and never
     * collected.
     */
    override fun setupDataObserver() {
        viewModel.completionResult?.onEach {
            if (it != null) {
                // A missing response text counts as empty, so a blank or null answer is ignored
                // and leaves isRequested and the usage count unchanged.
                val responseText = it.extractResponseText() ?: ""
                if (responseText.isNotBlank() && viewModel.isRequested) {
                    // The first request made from the explore keyboard is free. The flag is
                    // removed on that request, so the next answer is charged through
                    // consumeFreeUsage.
                    if (EventBus.get("BOOL_FIRST_REQUEST_IN_EXPLORE_KEYBOARD") == true) {
                        EventBus.remove("BOOL_FIRST_REQUEST_IN_EXPLORE_KEYBOARD")
                    } else {
                        consumeFreeUsage()
                    }

                    // hasFreeUsage is read after any charge, so the log shows the usage left after
                    // this response.
                    AnalyticsLogger.logResponse(
                        usageContext = UsageContext.KEYBOARD,
                        pageScreen = PageScreen.GRAMMAR,
                        endpoint = Endpoint.GRAMMAR,
                        usage = it.usage,
                        hasFreeUsageLeft = hasFreeUsage(),
                        input = viewModel.getGrammarInput() ?: ""
                    )
                    // requestDone runs after saving history, so a later emission of the same
                    // result fails the isRequested check and is neither charged nor saved again.
                    viewModel.saveHistory(responseText)
                    viewModel.requestDone()
                    val explanation = GrammarExplanationHelper.get(responseText)
                    val sentence: String? = explanation?.correctedSentence
                    // If the answer can be parsed and has a non-empty corrected sentence, only
                    // that sentence is shown. For example, a parsed answer whose corrected
                    // sentence is "She goes home." shows just that line; otherwise the raw
                    // response text is shown.
                    displayResult(if (!sentence.isNullOrEmpty()) sentence else responseText)

                    viewModel.updateGrammarResult(explanationText = explanation?.correctedSentence)
                }
            }
        }?.launchIn(coroutineScope)

        // Only a true value is forwarded. A false value sends nothing, and hiding the loading
        // state is left to displayResult.
        viewModel.isLoading?.onEach {
            if (it) {
                onRequest?.invoke(RequestAction.loading())
            }
        }?.launchIn(coroutineScope)

        // Null errors are skipped. A real error is logged with a localized message and the host is
        // told to switch to its error state.
        viewModel.throwable?.onEach {
            if (it != null) {
                AnalyticsLogger.logError(
                    context,
                    ErrorMessages.messageFor(it, resources),
                    endpoint = Endpoint.GRAMMAR,
                    usageContext = UsageContext.KEYBOARD,
                    pageScreen = PageScreen.GRAMMAR,
                    throwable = it,
                    hasFreeUsageLeft = hasFreeUsage()
                )
                onRequest?.invoke(RequestAction.error())

            }
        }?.launchIn(coroutineScope)
        // A success status is charged and logged like a completionResult answer, but this path
        // neither saves history nor displays text. Failure events are only logged, without sending
        // an error action to the host.
        viewModel.completionSharedFlow?.onEach { event ->
            when (event) {
                is CompletionStatus.Success -> {
                    when (val status = event.status) {
                        is GenerateStatus.Success -> {
                            if (viewModel.isRequested) {
                                if (EventBus.get("BOOL_FIRST_REQUEST_IN_EXPLORE_KEYBOARD") == true) {
                                    EventBus.remove("BOOL_FIRST_REQUEST_IN_EXPLORE_KEYBOARD")
                                } else {
                                    consumeFreeUsage()
                                }
                                AnalyticsLogger.logResponse(
                                    usageContext = UsageContext.KEYBOARD,
                                    pageScreen = PageScreen.GRAMMAR,
                                    endpoint = Endpoint.GRAMMAR,
                                    usage = status.usage,
                                    hasFreeUsageLeft = hasFreeUsage(),
                                    input = viewModel.getGrammarInput() ?: ""
                                )
                                viewModel.requestDone()
                            }
                        }
                        is GenerateStatus.Failure -> {}
                    }
                }
                is CompletionStatus.Failure ->
                    event.error?.let {
                        AnalyticsLogger.logError(
                            context,
                            ErrorMessages.messageFor(it, resources),
                            endpoint = Endpoint.GRAMMAR,
                            usageContext = UsageContext.KEYBOARD,
                            pageScreen = PageScreen.GRAMMAR,
                            throwable = it,
                            hasFreeUsageLeft = hasFreeUsage()
                        )
                    }
            }
        }?.launchIn(coroutineScope)
    }

    override fun onPremiumGranted() {

    }

    /**
     * Only repaints the result text and the result button with the current theme colors. Nothing
     * is blocked or hidden here.
     */
    override fun onUsageExhausted() {
        binding?.let { binding ->
            binding.tvResult.setTextColor(ThemeUtils.textColor(binding.tvResult.context))
            binding.resultButton.setBackgroundTint(ThemeUtils.accentColor(binding.resultButton.context))
        }
    }

    /**
     * Reapplies the theme colors each time the panel becomes visible, so a theme change made while
     * it was hidden shows up.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            onUsageExhausted()
        }
    }


    override fun inflateBinding(): KeyboardGrammarBinding =
        KeyboardGrammarBinding.inflate(LayoutInflater.from(context), this, true)


    /**
     * Hides the loading state and opens the result panel before setting the text. Nothing happens
     * if the binding is gone.
     */
    fun displayResult(result: String?) {
        binding?.let { binding ->
            onRequest?.invoke(RequestAction.hideLoading())
            onRequest?.invoke(RequestAction.showResultPanel())
            binding.tvResult.text = result
        }
    }

}
