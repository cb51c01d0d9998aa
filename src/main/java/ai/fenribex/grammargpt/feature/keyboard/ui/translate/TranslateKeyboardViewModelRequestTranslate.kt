package ai.fenribex.grammargpt.feature.keyboard.ui.translate

import ai.fenribex.grammargpt.core.common.helper.LanguageIdentifierHelper
import ai.fenribex.grammargpt.core.common.model.TranslateLanguage
import ai.fenribex.grammargpt.data.api.SameLanguagePairException
import ai.fenribex.grammargpt.domain.model.Result
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.DetectFail
import unnamed.ErrorEffect
import unnamed.Failure2
import unnamed.LimitInfo
import unnamed.ResultEffect
import unnamed.TextParams
import unnamed.TranslateResult
import unnamed.TranslateState
import java.util.Locale
import kotlin.coroutines.resume

internal suspend fun TranslateKeyboardViewModel.requestTranslate(
    sourceCode: String?,
    text: String,
    initialTargetCode: String?,
    targetCode: String?,
    limitInfo: LimitInfo?,
    sourceIsAuto: Boolean,
    prev: TranslateState
) {
    // A null sourceCode means auto-detect. Blank text skips detection and ends in DetectFail.
    val source = sourceCode ?: run {
        // detect the language of the input text
        val trimmed = text.trim()
        val detected = if (trimmed.isEmpty()) {
            null
        } else {
            // A listener failure resumes with null, so it is handled like an unidentified
            // language.
            suspendCancellableCoroutine<String?> { continuation ->
                LanguageIdentifierHelper.identifierClient.value.identifyLanguage(trimmed)
                    .addOnSuccessListener { languageCode -> continuation.resume(languageCode) }
                    .addOnFailureListener { continuation.resume(null) }
            }
        }

        if (detected != null) {
            detected
        } else {
            // Cannot identify the language of the input text, we should show error
            _state.update { it.copy(isLoading = false) }
            _textEvents.emit(DetectFail(text))
            // Stops here without calling translateUseCase. Loading is already cleared above.
            return
        }
    }

    var code = targetCode

    // if input target code is not specified and the source is auto-detected
    // then the previous selected target code stored in shared preference is used
    if (sourceCode == null && initialTargetCode == null) {
        code = loadPersistedTarget()
    }

    // otherwise fall back to the input target code, the system language or English
    if (code == null) {
        // For example, a default locale of "fr" that resolves to a known language gives "fr". An
        // unknown locale gives "en".
        code = initialTargetCode ?: TranslateLanguage.fromCode(Locale.getDefault().language)?.code
                ?: "en"
    }

    // Update the state before waiting for translation to complete.
    // The target is only updated when it changed.
    if (source != null) {
        _state.update { it.copy(sourceLanguage = source, targetLanguage = code!!) }
    } else {
        if (code != targetCode) {
            _state.update { it.copy(targetLanguage = code!!) }
        }
    }

    // The source is sent as null when it shares a base code with the target. For example, "en-US"
    // against "en-GB" compares "en" with "en".
    val effectiveSourceCode = sourceCode?.let { src ->
        if (src.substringBefore('-').equals(code!!.substringBefore('-'), ignoreCase = true)) null else src
    }
    val output = translateUseCase(
        TextParams(
            text,
            effectiveSourceCode,
            code!!
        )
    )
    when (output) {
        is Result.Success<*> -> {
            // Puts back the exact code the caller chose, since the request may have been sent
            // without it.
            val translated = output.value as TranslateResult
            val dialectResult = if (sourceCode != null) {
                translated.copy(sourceLanguage = sourceCode)
            } else {
                translated
            }
            // Replaces the whole state, which also clears isLoading and error.
            _state.value = TranslateState(
                result = dialectResult,
                sourceLanguage = dialectResult.sourceLanguage,
                targetLanguage = dialectResult.targetLanguage,
                limitInfo = limitInfo,
                isSourceAuto = sourceIsAuto
            )
            _uiEvents.emit(ResultEffect(output.usage))
        }

        is Failure2 -> {
            // A same-language pair is shown as a result, not an error. It uses the input,
            // with both sides set to the target.
            if (output.error is SameLanguagePairException) {
                val sameText = text
                _state.value = TranslateState(
                    result = TranslateResult(sameText, code, code),
                    sourceLanguage = code,
                    targetLanguage = code,
                    limitInfo = limitInfo,
                    isSourceAuto = sourceIsAuto
                )
                _uiEvents.emit(ResultEffect(null))
            } else {
                // Keeps the result from before this request and adds only the error and limit.
                _state.value = prev.copy(
                    isLoading = false,
                    error = output.error,
                    limitInfo = limitInfo
                )
                _uiEvents.emit(ErrorEffect(output.error))
            }
        }

        null -> Unit
    }
}
