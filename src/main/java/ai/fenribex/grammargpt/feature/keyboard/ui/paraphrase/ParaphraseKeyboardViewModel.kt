/*
 * Holds the state behind the keyboard's paraphrase panels and runs their requests. The V1 path,
 * request, reports through usageState and calls the rephrase use case. The V2 path,
 * requestParaphrase, drives limitState through the paraphrase use case and can reuse a result from
 * resultCache. Both paths end in emitResult or handleError. These rebuild the tone list, replace
 * limitState and send a one-off ResultEffect or ErrorEffect on effectFlow. The tone, length and
 * targetLanguage fields are shared: each request sets them before calling, and the cache key and
 * restored selections are read from them.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.domain.usecase.paraphrase.ParaphraseUseCase
import ai.fenribex.grammargpt.domain.usecase.paraphrase.RephraseUseCase
import ai.fenribex.grammargpt.domain.model.Result
import androidx.lifecycle.viewModelScope
import kotlin.ranges.IntRange
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import unnamed.BaseEffect
import unnamed.DialectResolver
import unnamed.ErrorEffect
import unnamed.Failure2
import unnamed.KeyboardBaseViewModel
import unnamed.LimitInfo
import unnamed.ParaphraseOptions
import unnamed.ParaphraseRequest3
import unnamed.ParaphraseUiState
import unnamed.ParaphraseV2UiState
import unnamed.RephraseParams
import unnamed.ResultEffect
import unnamed.TokenUsage
import unnamed.WritingOptionsState

class ParaphraseKeyboardViewModel constructor(
    private val paraphraseUseCase: ParaphraseUseCase,
    private val rephraseUseCase: RephraseUseCase,
) : KeyboardBaseViewModel() {

    /**
     * State read by the V1 panel; only request, requestParaphraseV1, reset and
     * recomputeLimitForPremium write it.
     */
    val usageState = MutableStateFlow(ParaphraseUiState())
    val usageFlow = usageState.asStateFlow()

    var originalInput: String? = null
    var lastInput: String? = null
    var lastResult: String? = null
    var tone: WritingTone = WritingTone.STANDARD
    var length: WritingLength = WritingLength.NORMAL
    var lengthRange: IntRange? = null
    var targetLanguage: String? = null
    var fallbackLength: WritingLength = WritingLength.NORMAL
    /**
     * Results keyed by cacheKey; filled in emitResult and read only when requestParaphrase is
     * called with isSelect true.
     */
    val resultCache = mutableMapOf<String, String>()

    var requestCount = 0
    var pendingInput: String? = null


    /**
     * Options that match no default tone, newest first; they are listed ahead of the five defaults
     * in limitState.tones.
     */
    val history = mutableListOf<ParaphraseOptions>()
    /**
     * The options that were on screen when a V2 request began; handleError restores them and
     * emitResult clears them.
     */
    var pendingRequest: ParaphraseOptions? = null
    private var paraphraseJob: Job? = null


    val limitState = MutableStateFlow(ParaphraseV2UiState())

    val limitFlow = limitState.asStateFlow()


    val settingsState = MutableStateFlow(WritingOptionsState())
    val settingsFlow = settingsState.asStateFlow()

    /**
     * With no replay and one spare slot, an effect emitted while no collector is active is
     * dropped. One emitted while a collector is busy waits in the buffer instead of suspending the
     * request.
     */
    private val _effectFlow = MutableSharedFlow<BaseEffect>(
        replay = 0,
        extraBufferCapacity = 1
    )
    val effectFlow = _effectFlow.asSharedFlow()

    /**
     * A null argument keeps that setting's current value.
     */
    fun updateSettings(tone: WritingTone? = null, length: WritingLength? = null) {
        settingsState.update {
            it.copy(
                selectedTone = tone ?: it.selectedTone,
                selectedLength = length ?: it.selectedLength
            )
        }
    }

    fun addRequest(options: ParaphraseOptions) {
        // Only the first request made while a result is shown records that result's options. A run
        // of requests that fail then still falls back to what was on screen before them.
        pendingRequest = if (limitState.value.result != null && pendingRequest == null) {
            limitState.value.selectedOptions
        } else pendingRequest


        limitState.update {
            it.copy(
                isLoading = true,
                error = null,
                limitInfo = null,
                tones = buildHistory(options),
                selectedOptions = options
            )
        }
    }

    /**
     * Mutates history as a side effect: an option matching none of the defaults or existing
     * entries is inserted at index 0. The returned list is history followed by the five defaults,
     * so an option already matching a default adds nothing new.
     */
    private fun buildHistory(options: ParaphraseOptions): List<ParaphraseOptions> {
        val base = defaultToneOptions()
        return if (base.any { it.matchesSettings(options) }) {
            history + base
        } else {
            if (this.history.none { it.matchesSettings(options) }) {
                this.history.add(0, options)
            }
            history + base
        }
    }

    /**
     * Each default pairs a tone with fallbackLength, not with the length currently chosen.
     */
    fun defaultToneOptions(): List<ParaphraseOptions> {
        return listOf(
            ParaphraseOptions(WritingTone.STANDARD.value, fallbackLength.value),
            ParaphraseOptions(WritingTone.FORMAL.value, fallbackLength.value),
            ParaphraseOptions(WritingTone.HUMANIZE.value, fallbackLength.value),
            ParaphraseOptions(WritingTone.ACADEMIC.value, fallbackLength.value),
            ParaphraseOptions(WritingTone.CREATIVE.value, fallbackLength.value),
        )
    }

    companion object {
        /**
         * A null specify is written as the text null, so cacheKey(tone, length, null) ends in
         * |null.
         */
        fun cacheKey(tone: WritingTone, length: WritingLength, specify: String?): String {
            return "${tone.value}|${length.value}|$specify"
        }
    }

    private suspend fun requestParaphraseV2(
        input: String,
        limitInfo: LimitInfo?,
    ) {
        // Built from the shared tone, length and targetLanguage fields, so callers must set them
        // first; the dialect is looked up through Koin on every call.
        val request = ParaphraseRequest3(
            input = input,
            options = ParaphraseOptions(
                tone = tone.value,
                length = length.value,
                specify = targetLanguage
            ),
            source = UsageContext.KEYBOARD,
            dialect = KoinJavaComponent.get<DialectResolver>(DialectResolver::class.java).resolveDialect().dialect
        )
        when (val params = paraphraseUseCase(request)) {
            is Result.Success<*> -> {
                val result = params.value as ParaphraseOptions
                val summary = result.result.orEmpty()
                // An empty result resets the V2 panel to its default state without emitting an
                // effect and without clearing pendingRequest.
                if (summary.isEmpty()) {
                    limitState.value = ParaphraseV2UiState()
                } else {
                    emitResult(result, summary, limitInfo, params.usage)
                }
            }

            is Failure2 -> handleError(params.error)

            // A null outcome leaves every state as it was, including any isLoading flag set by
            // addRequest.
            null -> {}
        }
    }

    private suspend fun handleError(e: Throwable) {
        // Consumes the saved options: the panel goes back to the selection shown before the
        // request, with the error attached. With nothing saved, the panel shows only the error.
        val request = pendingRequest
        pendingRequest = null
        if (request != null) {
            limitState.update {
                it.copy(
                    isLoading = false,
                    error = e,
                    limitInfo = null,
                    tones = buildHistory(request),
                    selectedOptions = request
                )
            }
        } else {
            limitState.value = ParaphraseV2UiState(error = e)
        }
        _effectFlow.emit(ErrorEffect(e))
    }

    private suspend fun emitResult(
        options: ParaphraseOptions,
        summary: String, limitInfo: LimitInfo?,
        usage: TokenUsage?
    ) {
        // The key and selectedOptions come from the current fields, not from options, so the
        // result is filed under the combination that was requested.
        resultCache[cacheKey(tone, length, targetLanguage)] = summary
        lastResult = summary
        val selectedOptions = ParaphraseOptions(
            tone = tone.value,
            length = length.value,
            specify = targetLanguage
        )
        pendingRequest = null
        limitState.value = ParaphraseV2UiState(
            result = options,
            limitInfo = limitInfo,
            tones = buildHistory(selectedOptions),
            selectedOptions = selectedOptions
        )
        // Sent only after limitState holds the new result, so a collector reacting to the effect
        // reads the updated state.
        _effectFlow.emit(ResultEffect(usage))
    }

    /** Drops the V1 panel's running request and its shown result. */
    fun reset() {
        cancelJob()
        lastResult = null
        usageState.value = ParaphraseUiState()
    }

    fun recomputeLimitForPremium(isPremium: Boolean) {
        viewModelScope.launch {
            usageState.update { it.copy(isPremium = isPremium) }
        }
    }

    fun request(
        userInput: String,
        length: String,
        tone: String,
        specify: String?
    ) {
        // The V1 panel reads its loading, result and error from usageState.
        usageState.update { it.copy(isLoading = true, error = null) }
        launchJob {
            val viewModel = this@ParaphraseKeyboardViewModel
            // A string matching no enum value keeps the previous tone or length; specify always
            // replaces targetLanguage, even with null.
            viewModel.tone = WritingTone.values().firstOrNull { it.value == tone } ?: viewModel.tone
            viewModel.length = WritingLength.values().firstOrNull { it.value == length } ?: viewModel.length
            viewModel.targetLanguage = specify
            viewModel.requestParaphraseV1(userInput, viewModel.usageState.value.limitInfo)
        }
    }

    fun requestParaphrase(
        input: String,
        targetTone: WritingTone?,
        targetLength: WritingLength?,
        specify: String?,
        isSelect: Boolean,
    ) {
        // The text being paraphrased, which tone taps, refresh, retry and apply work on.
        pendingInput = input
        lastInput = input
        // A selection tap skips addRequest, so neither history nor the loading flag changes before
        // the cache lookup.
        if (!isSelect) {
            addRequest(
                ParaphraseOptions(
                    tone = targetTone?.value ?: tone.value,
                    length = targetLength?.value ?: length.value,
                    specify = specify
                )
            )
        }
        // Any earlier V2 job is cancelled, so only the latest call goes on to write limitState.
        paraphraseJob?.cancel()
        paraphraseJob = viewModelScope.launch {
            // Null targets keep the current tone and length, so a refresh without targets repeats
            // the last combination.
            if (targetTone != null) tone = targetTone
            if (targetLength != null) length = targetLength
            targetLanguage = specify
            // A previously selected combination may already have a cached result
            val cached = resultCache[cacheKey(tone, length, specify)]
            // A fresh request (isSelect false) always calls the use case, even when a cached entry
            // exists.
            if (isSelect && cached != null) {
                lastResult = cached
                // The cached text is shown again for the selected options, with no request and no effect.
                val selected = ParaphraseOptions(tone.value, length.value, specify)
                limitState.value = ParaphraseV2UiState(
                    result = selected.copy(result = cached),
                    limitInfo = limitState.value.limitInfo,
                    tones = buildHistory(selected),
                    selectedOptions = selected
                )
            } else {
                requestParaphraseV2(input, usageState.value.limitInfo)
            }
        }
    }

    private suspend fun requestParaphraseV1(
        input: String,
        limitInfo: LimitInfo?,
    ) {
        val params = RephraseParams(
            text = input,
            tone = tone.value,
            length = length.value,
            specifyFor = targetLanguage ?: "",
            usageContext = UsageContext.KEYBOARD,
        )
        when (val result = rephraseUseCase(params)) {
            is Result.Success<*> -> {
                val summary = result.value as String
                // An empty summary ends loading but keeps the V1 panel's previous result.
                usageState.update { it.copy(isLoading = false, result = summary.ifEmpty { it.result }) }
                if (summary.isEmpty()) {
                    limitState.value = ParaphraseV2UiState()
                } else {
                    val info = ParaphraseOptions(
                        tone = tone.value,
                        length = length.value,
                        specify = targetLanguage,
                        result = summary
                    )
                    emitResult(info, summary, limitInfo, result.usage)
                }
            }

            is Failure2 -> {
                // The V1 panel gets the error first; handleError then updates the V2 state and
                // emits the error effect.
                usageState.update { it.copy(isLoading = false, error = result.error) }
                handleError(result.error)
            }

            null -> {}
        }
    }
}
