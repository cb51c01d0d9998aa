/*
 * Runs the translate panel of the keyboard. It inflates and themes its layout, wires the taps, and
 * mirrors the translate view model's state into the views while telling the host each phase
 * through onRequest. The host starts work with startRequest, or queues it with the queue functions
 * and runs it later with consumePendingRequest. uiState feeds applyState, effects from
 * uiEventsFlow feed handleResult for analytics and usage, and DetectFail events reach
 * onDetectFail. Input text, input range, the pending request and the current state all live in the
 * view model, so every entry point reads and writes the same values.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.translate

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.model.TranslateLanguage
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.databinding.LayoutKeyboardTranslateV2Binding
import ai.fenribex.grammargpt.feature.keyboard.base.DailyFreeUsageKeyboard
import ai.fenribex.grammargpt.feature.keyboard.core.InlineProcessingCallback
import ai.fenribex.grammargpt.feature.keyboard.model.KeyboardRequestState
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.ChangeTargetRequest
import unnamed.DetectFail
import unnamed.ErrorEffect
import unnamed.ErrorMessageMapper
import unnamed.KeyboardAnalytics
import unnamed.KeyboardRequestParams
import unnamed.NewInputRequest
import unnamed.ResultEffect
import unnamed.StringUtils2
import unnamed.SwapRequest
import unnamed.TranslateState
import unnamed.UiEffect
import unnamed.applyBackgroundColor
import unnamed.getPrimaryButtonColor
import unnamed.getPrimaryTextColor
import unnamed.isNightMode
import unnamed.offsetRange
import unnamed.trackRequestError
import unnamed.trackRequestSuccess

/**
 * A daily-free-usage keyboard bound to the translate layout; the base class supplies binding,
 * onRequest, coroutineScope and the usage and attempt helpers used below.
 */
class TranslateKeyboard(
    context: Context,
    attrs: AttributeSet?
) : DailyFreeUsageKeyboard<LayoutKeyboardTranslateV2Binding>(context, attrs) {

    /**
     * Resolved from Koin on first access rather than at construction.
     */
    private val viewModel by lazy { getKoin().get<TranslateKeyboardViewModel>() }

    /**
     * Host callbacks; each tap or event does nothing while its callback is null.
     */
    var onPickLanguageClick: (() -> Unit)? = null
    var onPickSourceLanguageClick: (() -> Unit)? = null
    var onDetectFail: (() -> Unit)? = null
    /**
     * Receives a confirm action, so the swap runs only if the host invokes it.
     */
    var onValidateAndRequest: ((onConfirm: () -> Unit) -> Unit)? = null

    /**
     * The range last stored by startRequest, setInputText or a queued NewInputRequest, or null
     * when none was given.
     */
    val applyRange: IntRange?
        get() = viewModel.inputLengthRange

    /**
     * True while a queued request waits for consumePendingRequest.
     */
    val hasPendingRequest: Boolean
        get() = viewModel.pendingRequest != null

    /**
     * Inflated with attachToRoot false and then added by hand, so the binding is built from the
     * inflated root itself.
     */
    override fun createBinding(): LayoutKeyboardTranslateV2Binding {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_keyboard_translate_v2, this, false)
        addView(view)
        return LayoutKeyboardTranslateV2Binding.bind(view)
    }

    override fun onStart() {
        // Clips the result card's content to its outline.
        binding?.resultCard?.clipToOutline = true
        binding?.apply {
            applyButton.setOnClickListener { passResult() }
            swapIcon.setOnClickListener { validateAndRequest() }
            targetLang.setOnClickListener { onPickLanguageClick?.invoke() }
            sourceLang.setOnClickListener { onPickSourceLanguageClick?.invoke() }
        }
        // Applies the colours once at start, before any usage update arrives.
        onFreeUsageUpdated()
    }

    /**
     * Recolours the card, pills, swap icon and button for the current night mode; it returns early
     * while there is no binding.
     */
    override fun onFreeUsageUpdated() {
        val b = binding ?: return
        val isDark = context.isNightMode()
        val surfaceColor = context.getPrimaryButtonColor()
        val textColor = context.getPrimaryTextColor()
        // White icon tint in night mode, black otherwise.
        val iconColor = ContextCompat.getColor(context, if (isDark) R.color.white else R.color.black)

        applyBackgroundColor(surfaceColor, b.resultCard)
        b.resultShimmer.applyThemeColor(surfaceColor, isDark)
        b.resultText.setTextColor(textColor)

        // Language pills and swap icon
        applyBackgroundColor(surfaceColor, b.sourceLang)
        applyBackgroundColor(surfaceColor, b.targetLang)
        b.sourceLang.setTextColor(textColor)
        b.targetLang.setTextColor(textColor)
        b.swapIcon.setColorFilter(iconColor)

        // Pill button background
        b.applyButton.let {
            applyBackgroundColor(surfaceColor, it)
            it.setTextColor(textColor)
        }

        // Border color follows the border view's own theme
        b.resultBorder.apply {
            val isBorderDark = context.isNightMode()
            // white_20 in night mode and black_20 otherwise; invalidate makes the border redraw
            // with the new paint colour.
            borderPaint.color = ContextCompat.getColor(context, if (isBorderDark) R.color.white_20 else R.color.black_20)
            invalidate()
        }
    }

    /**
     * Starts three collectors on coroutineScope, so they stop when that scope ends.
     */
    override fun setupDataObserver() {
        viewModel.uiState
            .onEach { state -> applyState(state) }
            .launchIn(coroutineScope)
        viewModel.uiEventsFlow
            .onEach { result -> handleResult(result) }
            .launchIn(coroutineScope)
        viewModel.textEventsFlow.filterIsInstance<DetectFail>()
            .onEach { event ->
                val value = event.value
                Analytics.trackEvent(
                    AnalyticsEvent(
                        "keyboard_translate_detect_fail",
                        mapOf(
                            "value" to StringUtils2.truncate(100, value),
                            "is_premium" to hasFreeUsage().toString()
                        )
                    )
                )
                onDetectFail?.invoke()
            }
            .launchIn(coroutineScope)
    }

    /**
     * Stores the callback through the base class, clears the view model, then translates with null
     * codes so the view model picks both languages. The range is kept so passResult can replace
     * the matching text.
     */
    fun startRequest(userInput: String, range: IntRange?, onRequest: InlineProcessingCallback) {
        super.startRequest(userInput, onRequest)
        viewModel.reset()
        viewModel.translate(userInput, null, null)
        viewModel.inputLengthRange = range
    }

    /**
     * Resets only; no translation is started.
     */
    fun resumeViewModel() {
        viewModel.reset()
    }

    /**
     * Runs the queued request, if any, and returns whether one was run.
     */
    fun consumePendingRequest(): Boolean {
        // Cleared before it runs, so a queued request runs at most once even if the translation
        // triggers another consume.
        val request = viewModel.pendingRequest ?: return false
        viewModel.pendingRequest = null
        when (request) {
            is NewInputRequest -> {
                // Handled like startRequest: the range is stored and the view model is reset
                // before the new input is translated.
                viewModel.inputLengthRange = request.range
                val input = request.input
                viewModel.reset()
                viewModel.translate(input, null, null)
            }
            is SwapRequest -> {
                viewModel.translate(request.text, request.targetCode, request.sourceCode)
            }
            is ChangeTargetRequest -> {
                val targetCode = request.targetCode
                // Only codes that TranslateLanguage recognises are saved; the save runs on the IO
                // dispatcher in the view model's scope and does not block the translation below.
                if (TranslateLanguage.fromCode(targetCode) != null) {
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        viewModel.persistTarget(targetCode)
                    }
                }
                viewModel.inputText = request.input
                viewModel.translate(request.input, targetCode, null)
            }
        }
        return true
    }

    fun queueTargetLanguageChange(targetCode: String) {
        val input = viewModel.inputText
        // With no input there is nothing to retranslate, so nothing is queued.
        if (input.isEmpty()) return
        viewModel.pendingRequest = ChangeTargetRequest(targetCode, input)
    }

    fun queueTranslation(input: String, range: IntRange?) {
        viewModel.pendingRequest = NewInputRequest(input, range)
    }

    fun queueLanguageSwap() {
        // Nothing is queued until a result exists; the swap uses the result's own languages and
        // its translated text.
        val result = viewModel.uiState.value.result ?: return
        viewModel.pendingRequest = SwapRequest(result.targetLanguage, result.sourceLanguage, result.translatedText)
    }

    fun setInputText(text: String, range: IntRange?) {
        // Blank text is ignored, so the previous input and range stay in place.
        if (text.isBlank()) return
        viewModel.inputText = text
        viewModel.inputLengthRange = range
    }

    fun retranslate() {
        val input = viewModel.inputText
        if (input.isEmpty()) return
        // Keeps the current target and passes a null source code.
        viewModel.translate(input, viewModel.uiState.value.targetLanguage, null)
    }

    fun changeSourceLanguage(lang: TranslateLanguage) {
        val sourceCode = lang.code
        val input = viewModel.inputText
        if (input.isEmpty()) return
        // Keeps the current target and only overrides the source.
        viewModel.translate(input, viewModel.uiState.value.targetLanguage, sourceCode)
    }

    fun changeTargetLanguage(lang: TranslateLanguage) {
        val targetCode = lang.code
        // The target is saved even when there is no input, but translation below needs input.
        if (TranslateLanguage.fromCode(targetCode) != null) {
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.persistTarget(targetCode)
            }
        }
        val input = viewModel.inputText
        if (input.isEmpty()) return
        viewModel.translate(input, targetCode, null)
    }

    fun clearPendingRequest() {
        viewModel.pendingRequest = null
    }

    fun getSourceLanguageCode(): String? = viewModel.uiState.value.sourceLanguage

    fun getTargetLanguageCode(): String? = viewModel.uiState.value.targetLanguage

    fun refreshIfLoading() {
        val state = viewModel.uiState.value
        // Re-runs applyState only for a loading state, which scrolls the result to the top and
        // sends LOADING to the host again.
        if (state.isLoading) {
            applyState(state)
        }
    }

    fun setResultShimmerVisible(visible: Boolean) {
        // Shimmer and placeholder always share one visibility; GONE also removes them from layout.
        val visibility = if (visible) View.VISIBLE else View.GONE
        binding?.resultShimmer?.visibility = visibility
        binding?.resultPlaceholder?.visibility = visibility
    }

    /** Label for the source language; unknown codes show the auto-detect text. */
    fun getSourceLanguageLabel(code: String?): String? {
        // A null or blank code gives an empty string, an unrecognised code gives the auto-detect
        // text, and a known code gives its display name.
        if (code != null && !code.isBlank()) {
            if (TranslateLanguage.fromCode(code) == null) {
                return context.getString(R.string.translate_auto_detect)
            }
            return TranslateLanguage.displayName(code)
        }
        return ""
    }

    // region Selection-apply support

    /** Hands the current result to the input, replacing the selection when there is one. */
    fun passResult() {
        // Without a result the tap does nothing and no analytics are sent.
        val text = viewModel.uiState.value.result?.translatedText ?: return
        val state = viewModel.uiState.value
        KeyboardAnalytics.trackTapPaste(KeyboardTabFeature.TRANSLATE)
        KeyboardAnalytics.trackResultTapApply(
            Endpoint.TRANSLATE,
            hasFreeUsage(),
            TranslateLanguage.pairLabel(state.sourceLanguage, state.targetLanguage)
        )
        // Built from the stored range, the input length and whether limit info is present. A
        // non-null range makes the host replace that selection; null falls back to a plain
        // PASS_RESULT.
        val selectionRange = offsetRange(
            viewModel.inputLengthRange,
            viewModel.inputText.length,
            viewModel.uiState.value.limitInfo != null
        )
        if (selectionRange != null) {
            onRequest?.invoke(
                KeyboardRequestParams(
                    state = KeyboardRequestState.PASS_RESULT_SELECTION,
                    text = text,
                    range = selectionRange
                )
            )
        } else {
            onRequest?.invoke(
                KeyboardRequestParams(state = KeyboardRequestState.PASS_RESULT, text = text)
            )
        }
    }
    // endregion

    // region Usage tracking

    fun handleResult(result: UiEffect) {
        // The language pair and input are read when the effect arrives, so they reflect the latest
        // state.
        val state = viewModel.uiState.value
        val languagePair = TranslateLanguage.pairLabel(state.sourceLanguage, state.targetLanguage)
        val inputText = viewModel.inputText
        when (result) {
            is ResultEffect -> {
                // Success resets the daily usage count. Posting to the border view delays
                // showResultText until the view's queue runs it, after the current state has been
                // applied.
                resetDailyUsage()
                binding?.resultBorder?.post { showResultText() }
                Analytics.trackRequestSuccess(
                    UsageContext.KEYBOARD,
                    PageScreen.TRANSLATE,
                    attemptCount.success,
                    Endpoint.TRANSLATE,
                    result.usage,
                    hasFreeUsage(),
                    inputText,
                    languagePair
                )
                recordAttempt(true)
                KeyboardAnalytics.trackResultShown(
                    Endpoint.TRANSLATE,
                    languagePair,
                    inputText,
                    state.result?.translatedText,
                    hasFreeUsage()
                )
            }

            is ErrorEffect -> {
                // An error effect without an error is dropped with no tracking and no recorded
                // attempt.
                val error = result.error ?: return
                // The mapped key is used both for the error event and for the shown-error event
                // below.
                val errorMessage = ErrorMessageMapper.toErrorKey(error, resources)
                Analytics.trackRequestError(
                    context,
                    errorMessage,
                    Endpoint.TRANSLATE,
                    UsageContext.KEYBOARD,
                    PageScreen.TRANSLATE,
                    attemptCount.failure,
                    error,
                    hasFreeUsage(),
                    languagePair
                )
                recordAttempt(false)
                Analytics.trackEvent(
                    AnalyticsEvent(
                        "keyboard_error_shown",
                        mapOf(
                            "type" to Endpoint.TRANSLATE.featureValue,
                            "value" to errorMessage
                        )
                    )
                )
            }

            else -> Unit
        }
    }

    // endregion

    // region Internal logic

    fun validateAndRequest() {
        // Returns unless a result exists and the language pair is valid. The swap itself waits for
        // the host's confirmation, and nothing happens while onValidateAndRequest is null.
        val s = viewModel.uiState.value
        if (s.result == null || !TranslateKeyboardViewModel.isLanguagePairValid(s.sourceLanguage, s.targetLanguage)) return
        onValidateAndRequest?.invoke { swapLanguages() }
    }

    /** Translates the current result back with source and target swapped. */
    fun swapLanguages() {
        // The old source becomes the target and the old target becomes the source. For example, an
        // English-to-French result translates its French text with target English and source
        // French.
        val result = viewModel.uiState.value.result ?: return
        val sourceCode = result.sourceLanguage
        val targetCode = result.targetLanguage
        if (TranslateKeyboardViewModel.isLanguagePairValid(sourceCode, targetCode)) {
            viewModel.translate(result.translatedText, sourceCode, targetCode)
        }
    }

    /**
     * Labels and control states update whenever a binding exists. The result branch then reports
     * to the host even without a binding.
     */
    fun applyState(state: TranslateState) {
        val b = binding
        if (b != null) {
            // Language labels always update from VM state
            val sourceLabel = getSourceLanguageLabel(state.sourceLanguage)
            b.sourceLang.text = sourceLabel

            // When target is empty, show empty text instead of raw language code
            val targetCode = state.targetLanguage
            val targetText = if (targetCode != null) {
                // Unknown target codes show an empty label rather than the raw code.
                TranslateLanguage.displayName(targetCode) ?: ""
            } else {
                ""
            }
            b.targetLang.text = targetText

            val isSwapEnabled = TranslateKeyboardViewModel.isLanguagePairValid(state.sourceLanguage, targetCode)
            val hasResult = state.result != null && !state.isLoading
            // Swap needs a finished result and a valid pair, but its dimming reflects pair
            // validity alone.
            b.swapIcon.isEnabled = hasResult && isSwapEnabled
            b.swapIcon.alpha = if (isSwapEnabled) 1f else 0.4f

            b.applyButton.isEnabled = hasResult
            // Language pills stay disabled while a translation is loading.
            b.targetLang.isEnabled = !state.isLoading
            b.sourceLang.isEnabled = !state.isLoading
        }

        val result = state.result
        // Loading outranks error, and error outranks result, so a stale result is not reported
        // while a new request runs.
        when {
            state.isLoading -> {
                binding?.resultScroll?.scrollTo(0, 0)
                onRequest?.invoke(KeyboardRequestParams(state = KeyboardRequestState.LOADING))
            }
            state.error != null -> {
                onRequest?.invoke(KeyboardRequestParams(state = KeyboardRequestState.ERROR))
            }
            result != null -> {
                binding?.resultText?.text = result.translatedText
                onRequest?.invoke(KeyboardRequestParams(state = KeyboardRequestState.SUCCESS))
                // After SUCCESS the host also gets SHOW_VIEW_WITH_LIMIT carrying limitInfo, or
                // plain SHOW_VIEW when there is none.
                val shownResult = state.limitInfo?.let {
                    KeyboardRequestParams(
                        state = KeyboardRequestState.SHOW_VIEW_WITH_LIMIT,
                        correction = it
                    )
                } ?: KeyboardRequestParams(state = KeyboardRequestState.SHOW_VIEW)
                onRequest?.invoke(shownResult)
            }
        }
    }

    /**
     * Reapplies the labels and result text from the latest state; it returns if there is no result
     * or the binding is gone.
     */
    fun showResultText() {
        val state = viewModel.uiState.value
        val result = state.result ?: return

        val b = binding ?: return

        // Update language labels
        val sourceLabel = getSourceLanguageLabel(state.sourceLanguage)
        b.sourceLang.text = sourceLabel

        val targetCode = state.targetLanguage
        val targetText = if (targetCode != null) {
            TranslateLanguage.displayName(targetCode) ?: ""
        } else {
            ""
        }
        b.targetLang.text = targetText

        // Update result text
        b.resultText.text = result.translatedText
    }

    // endregion
}
