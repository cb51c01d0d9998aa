/*
 * Drives the translate keyboard panel. translate caps the input at a limit that depends on
 * subscription status, marks the state as loading and launches requestTranslate, which detects or
 * applies the source language, picks the target and writes the result or error into _state. Screen
 * state is read from uiState, while one-off effects and text events go out through the two shared
 * flows. inputText and _state are shared across calls, and reset returns both to their defaults.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.translate

import ai.fenribex.grammargpt.core.common.model.TranslateLanguage
import co.solvaza.library.managers.BaseSharePreference
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import unnamed.AppUtilities
import unnamed.KeyboardBaseViewModel
import unnamed.LimitInfo
import unnamed.StringUtils2
import unnamed.TextEvent
import unnamed.TranslateEffect
import unnamed.TranslatePendingRequest
import unnamed.TranslateResult
import unnamed.TranslateState
import unnamed.TranslateUseCase
import java.util.Locale

class TranslateKeyboardViewModel(
    internal val translateUseCase: TranslateUseCase,
    internal val sharePreference: BaseSharePreference
) : KeyboardBaseViewModel() {

    companion object {
        /**
         * Returns true only when both source and target are non-blank codes
         * that resolve to a known [TranslateLanguage].
         */
        fun isLanguagePairValid(fromCode: String?, toCode: String?): Boolean {
            if (fromCode.isNullOrBlank() || toCode.isNullOrBlank()) return false
            return TranslateLanguage.fromCode(fromCode) != null &&
                TranslateLanguage.fromCode(toCode) != null
        }
    }

    internal val _state = MutableStateFlow(TranslateState())
    val uiState = _state.asStateFlow()
    internal val _uiEvents: MutableSharedFlow<TranslateEffect> =
        MutableSharedFlow(extraBufferCapacity = 1)
    val uiEventsFlow = _uiEvents.asSharedFlow()
    internal val _textEvents: MutableSharedFlow<TextEvent> =
        MutableSharedFlow(extraBufferCapacity = 1)
    val textEventsFlow = _textEvents.asSharedFlow()

    var inputLengthRange: IntRange? = null
    var onResult: ((TranslateResult) -> Unit)? = null
    /** The text the panel translates; kept for retranslating into another language. */
    var inputText = ""
    /** A translation queued while the panel is hidden, run when it shows again. */
    var pendingRequest: TranslatePendingRequest? = null

    fun translate(text: String, targetCode: String?, sourceCode: String?) {
        // Over the limit, limitInfo records the original length and the limit, and the text is cut
        // by StringUtils2.truncate. For example, 620 characters against a limit of 500 gives
        // LimitInfo(620, 500).
        val maxChars = AppUtilities.getTranslateLimit(isSubscribed())
        val limitInfo = if (text.length > maxChars) {
            LimitInfo(text.length, maxChars)
        } else {
            null
        }
        val sourceText = if (limitInfo != null) {
            StringUtils2.truncate(maxChars, text)
        } else {
            text
        }

        // Blank text after truncation returns before any state or inputText changes.
        if (sourceText.isBlank()) return

        this.inputText = sourceText
        // Captured before the loading update so that a failed request can restore the panel to how
        // it looked before this call.
        val prev = _state.value
        val sourceIsAuto = sourceCode == null
        // With no target, this falls back to the device language if TranslateLanguage resolves it,
        // and to English otherwise.
        val resolvedTarget = targetCode
            ?: TranslateLanguage.fromCode(Locale.getDefault().language)?.code
            ?: "en"
        // While the source is being auto-detected, the previously shown source language stays
        // until requestTranslate writes the detected one.
        _state.update {
            it.copy(
                isLoading = true,
                error = null,
                sourceLanguage = sourceCode ?: it.sourceLanguage,
                targetLanguage = resolvedTarget,
                limitInfo = limitInfo,
                isSourceAuto = sourceIsAuto
            )
        }
        launchJob {
            requestTranslate(
                sourceCode, sourceText, targetCode, resolvedTarget,
                limitInfo, sourceIsAuto, prev
            )
        }
    }

    fun reset() {
        cancelJob()
        inputText = ""
        inputLengthRange = null
        _state.value = TranslateState()
    }
}
