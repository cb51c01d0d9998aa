/*
 * Runs keyboard grammar checks through one of two use cases, picked by the remote keyboard
 * version, and turns each outcome into a new UI state plus a one-shot effect. grammarCheck goes
 * through the base class's launchJob and does its request on the IO dispatcher. fixGrammar sets
 * the loading state first, then launches in viewModelScope and hands off to requestGrammarV1 or
 * requestGrammarV2. Every path ends in publishResult or handleError. V1 answers are adapted into
 * GrammarResult2 before publishing. recomputeLimitForPremium only rewrites the limit shown
 * alongside an existing result.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.grammar

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarCheckUseCase
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarUseCase
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.ranges.IntRange
import unnamed.ErrorEffect
import unnamed.Failure2 as Failure
import unnamed.FixGrammarUiEffect
import unnamed.FixGrammarUiState
import unnamed.GrammarError
import ai.fenribex.grammargpt.domain.model.GrammarExplanation
import ai.fenribex.grammargpt.core.remoteconfig.model.KeyboardVersion
import unnamed.AppUtilities
import unnamed.RemoteConfigs
import unnamed.GrammarResult2
import unnamed.KeyboardBaseViewModel
import unnamed.LimitInfo
import ai.fenribex.grammargpt.domain.model.Result
import unnamed.ProcessTextParams
import unnamed.RequestParams
import unnamed.ResultEffect
import unnamed.TokenUsage

class GrammarKeyboardViewModel(
    private val grammarCheckUseCase: GrammarCheckUseCase,
    private val grammarUseCase: GrammarUseCase
) : KeyboardBaseViewModel() {
    
    /**
     * publishResult and handleError assign a whole new state rather than copying. Fields such as
     * limitInfo therefore survive only when the caller passes them back in.
     */
    val uiState =
        MutableStateFlow(FixGrammarUiState(isLoading = false))
    val state = uiState.asStateFlow()

    /**
     * There is no replay. Effects emitted while nothing collects are dropped. With a slow
     * collector, one effect is buffered before emit suspends.
     */
    private val uiEvent = MutableSharedFlow<FixGrammarUiEffect>(extraBufferCapacity = 1)
    val event = uiEvent.asSharedFlow()

    var sourceText: String? = null
    /**
     * recomputeLimitForPremium reads this for the used count in the free-tier limit, and uses 0
     * when it is null.
     */
    var lastInput: String? = null
    var pendingInput: String? = null
    var lastCorrection: String? = null
    var selectionRange: IntRange? = null

    /**
     * The flag is read once, before the request. The same value then picks both the use case and
     * the cast of its result, so a flag change mid-request cannot mismatch them.
     */
    fun grammarCheck(userInput: String) {
        launchJob(block = {
            val isV2 = fixGrammarRedesignV2Enabled()
            val useCaseResult = withContext(Dispatchers.IO) {
                if (isV2) {
                    grammarCheckUseCase.invoke(params = RequestParams(text = userInput, feature = UsageContext.KEYBOARD))
                } else {
                    grammarUseCase.invoke(params = ProcessTextParams(text = userInput, source = UsageContext.KEYBOARD))
                }
            }
            when (useCaseResult) {
                is Result.Success<*> -> {
                    // The result is cast according to the flag read when the request was chosen,
                    // so it matches the request that produced it.
                    if (isV2) {
                        publishResult(
                            result = useCaseResult.value as GrammarResult2,
                            limitInfo = uiState.value.limitInfo,
                            usage = useCaseResult.usage
                        )
                    } else {
                        val grammarResult = useCaseResult.value as GrammarExplanation
                        // V1 reports only isCorrect, so the list holds zero errors or one
                        // placeholder. For example, isCorrect false gives one error and
                        // totalErrors 1.0. A null correctedSentence falls back to the text that
                        // was sent.
                        val errors = if (grammarResult.isCorrect) emptyList<GrammarError>() else listOf(GrammarError("", "", "", 0.0, ""))
                        publishResult(
                            result = GrammarResult2(errors.size.toDouble(), grammarResult.correctedSentence ?: userInput, errors, grammarResult.explanation ?: ""),
                            limitInfo = uiState.value.limitInfo,
                            usage = useCaseResult.usage
                        )
                    }
                }

                is Failure -> {
                    // The error state replaces everything, so any earlier result and limitInfo are
                    // cleared.
                    handleError(exception = useCaseResult.error)
                }

                // A null outcome leaves state and events untouched.
                null -> {}
            }
        })
    }

    fun fixGrammar(text: String) {
        // Loading is set and the old error cleared synchronously, before the coroutine starts. The
        // UI can therefore show progress at once.
        uiState.update { it.copy(isLoading = true, error = null) }
        // Recorded before the request is launched.
        pendingInput = text
        viewModelScope.launch {
            if (fixGrammarRedesignV2Enabled()) {
                // limitInfo is read when the coroutine runs and passed through unchanged. This
                // lets the published state keep the current limit display.
                requestGrammarV2(text, uiState.value.limitInfo)
            } else {
                requestGrammarV1(text, uiState.value.limitInfo)
            }
        }
    }

    private suspend fun requestGrammarV1(
        text: String,
        currentLimitInfo: LimitInfo?
    ) {
        val useCaseResult = grammarUseCase.invoke(
            params = ProcessTextParams(
                text = text,
                source = UsageContext.KEYBOARD
            )
        )
        when (useCaseResult) {
            is Result.Success<*> -> {
                val grammarResult = useCaseResult.value as GrammarExplanation
                // Same adaptation as in grammarCheck: zero or one placeholder error, with the
                // input text as the fallback correction.
                val errors = if (grammarResult.isCorrect) emptyList<GrammarError>() else listOf(GrammarError("", "", "", 0.0, ""))
                publishResult(
                    result = GrammarResult2(
                        totalErrors = errors.size.toDouble(),
                        correctedText = grammarResult.correctedSentence ?: text,
                        errors = errors,
                        explanation = grammarResult.explanation ?: ""
                    ),
                    limitInfo = currentLimitInfo,
                    usage = useCaseResult.usage
                )
            }

            is Failure -> {
                handleError(exception = useCaseResult.error)
            }

            // Nothing is published here. isLoading, already set true by fixGrammar, stays true.
            null -> {}
        }
    }

    private suspend fun requestGrammarV2(
        text: String,
        currentLimitInfo: LimitInfo?
    ) {
        val useCaseResult = grammarCheckUseCase.invoke(
            params = RequestParams(
                text = text,
                feature = UsageContext.KEYBOARD
            )
        )
        when (useCaseResult) {
            is Result.Success<*> -> {
                publishResult(
                    result = useCaseResult.value as GrammarResult2,
                    limitInfo = currentLimitInfo,
                    usage = useCaseResult.usage
                )
            }

            is Failure -> {
                handleError(exception = useCaseResult.error)
            }

            // As in V1, a null outcome leaves the loading state set by fixGrammar in place.
            null -> {}
        }
    }

    private suspend fun handleError(exception: Throwable) {
        // The state carries only the error and isLoading false. The effect lets one-shot observers
        // react, for example with a message, without re-reading state.
        uiState.value = FixGrammarUiState(isLoading = false, error = exception)
        uiEvent.emit(value = ErrorEffect(exception))
    }

    private suspend fun publishResult(result: GrammarResult2, limitInfo: LimitInfo?, usage: TokenUsage?) {
        // Stores the corrected text so later callers can read the latest correction without going
        // through state.
        lastCorrection = result.correctedText
        // Error is not passed, so a successful result replaces any earlier error state.
        uiState.value = FixGrammarUiState(isLoading = false, result = result, limitInfo = limitInfo)
        uiEvent.emit(value = ResultEffect(usage = usage))
    }

    /**
     * Adjusts the visible limit according to premium status.
     * - Premium: show limitInfo = null (hide limit UI)
     * - Non-premium: fetch the latest limit and show it
     */
    fun recomputeLimitForPremium(isPremium: Boolean) {
        viewModelScope.launch {
            // Captures the current result so the rewrite below changes only the limit and the
            // loading flag.
            val currentResult = (state.value as? FixGrammarUiState)?.result
            if (isPremium) {
                // Hide limit in premium mode
                uiState.update { current ->
                    current.copy(isLoading = false, result = currentResult, limitInfo = null)
                }
            } else {
                // Fetch current limit and show for free users
                val limitInfo = LimitInfo(lastInput?.length ?: 0, AppUtilities.getGrammarLimit(false))
                uiState.update { current ->
                    current.copy(isLoading = false, result = currentResult, limitInfo = limitInfo)
                }
            }
        }
    }

    /** The V2 fix panel's request (grammar check) goes with the V2 keyboard; V1 uses the explain endpoint. */
    private fun fixGrammarRedesignV2Enabled(): Boolean = RemoteConfigs.currentKeyboardVersion == KeyboardVersion.V2

    /** Drops the running check and the shown result. */
    fun reset() {
        cancelJob()
        uiState.value = FixGrammarUiState()
    }
}
