/*
 * Drives the keyboard's paraphrase screen. It holds the input text, the committed tone, length and
 * specify, a result cache keyed by those options, and two StateFlows: one for the result view and
 * one for the options panel draft. requestParaphrase is the entry point. It shows an optimistic
 * loading state, may answer from the cache, and otherwise sends the text through the paraphrase
 * use case or through the inherited completion flow, depending on isV2Usage(). A non-empty result
 * ends in emitParaphraseSuccess and a failure ends in emitParaphraseError; both update uiStateV2
 * and emit one event on completionEvent. The options panel is driven by prepareOptionsPanel, then
 * draft updates, then commitOptionsAndRequest.
 */
package ai.fenribex.grammargpt.keyboard.ui.paraphrase

import ai.fenribex.grammargpt.bases.BaseKeyboardViewModel
import ai.fenribex.grammargpt.domain.usecases.ParaphraseUseCase
import ai.fenribex.grammargpt.models.CompletionResponse
import ai.fenribex.grammargpt.models.HistoryInputModel
import ai.fenribex.grammargpt.models.Usage
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingLength
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingTone
import ai.fenribex.grammargpt.ui.rephrase.ParaphraseOptions
import ai.fenribex.grammargpt.utils.Constants
import ai.fenribex.grammargpt.core.common.model.UsageContext
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CharacterLimit
import unnamed.CompletionStatus
import unnamed.CompletionUseCase
import unnamed.ComposeEvent
import unnamed.HistoryUseCase
import unnamed.OptionsUiState2
import unnamed.ParaphraseUiState
import unnamed.UsageTokens
import unnamed.extractResponseText

/**
 * completionUseCase is only handed to the base class. paraphraseUsage serves the V2 path, and
 * historyUseCase records each successful paraphrase.
 */
class ParaphraseKeyboardViewModel(
    completionUseCase: CompletionUseCase,
    private val historyUseCase: HistoryUseCase,
    private val paraphraseUsage: ParaphraseUseCase
) : BaseKeyboardViewModel(completionUseCase, historyUseCase) {

    /**
     * This is a MutableSharedFlow with no replay, so an event emitted while nothing is collecting
     * is not kept for later collectors.
     */
    private val _completionEvent = MutableSharedFlow<ComposeEvent>()
    val completionEvent: SharedFlow<ComposeEvent> = _completionEvent.asSharedFlow()

    var paraphraseResult: String? = null
    var paraphraseInput: String? = null
        private set
    var originalParaphraseInput: String? = null
        private set
    var applyRange: IntRange? = null
    var currentTone: WritingTone = WritingTone.STANDARD
        private set
    var currentLength: WritingLength = WritingLength.NORMAL
        private set
    var currentSpecify: String? = null
        private set
    /**
     * Each new call cancels the job stored here before replacing it, so only the latest request's
     * coroutine keeps running to write state.
     */
    private var v1Job: Job? = null
    private var requestJob: Job? = null
    var lastAttemptInput: String? = null
    /**
     * This is the selection that was on screen before a run of optimistic loads began.
     * emitParaphraseError rolls back to it.
     */
    private var lastConfirmedSelection: ParaphraseOptions? = null
    var sessionDefaultLength: WritingLength = WritingLength.NORMAL

    /**
     * Results are keyed by cacheKey, for example "<tone>|<length>|null" when specify is null. The
     * input text is not part of the key, so the cache must be cleared whenever the text changes.
     */
    private val paraphraseCache = mutableMapOf<String, String>()
    /**
     * These are custom selections that match no default tone, newest first. buildToneList puts
     * them ahead of the five defaults.
     */
    private val extraTones = mutableListOf<ParaphraseOptions>()
    /**
     * This count is changed only by increaseRefreshCount and resetRefreshCount; reset() leaves it
     * as it is.
     */
    var refreshCount: Int = 0
        private set

    private val _uiStateV2 = MutableStateFlow(ParaphraseUiState())
    val uiStateV2: StateFlow<ParaphraseUiState> = _uiStateV2.asStateFlow()

    private val _optionsUiState = MutableStateFlow(OptionsUiState2())
    val optionsUiState: StateFlow<OptionsUiState2> = _optionsUiState.asStateFlow()

    fun resetRefreshCount() {
        refreshCount = 0
    }

    fun reset() {
        // Cancelling every child of viewModelScope stops requestJob, v1Job and any other coroutine
        // launched in this scope before the state is cleared.
        viewModelScope.coroutineContext.cancelChildren()
        v1Job?.let { if (it.isActive) it.cancel() }
        paraphraseCache.clear()
        extraTones.clear()
        paraphraseResult = null
        paraphraseInput = null
        originalParaphraseInput = null
        applyRange = null
        currentTone = WritingTone.STANDARD
        currentLength = WritingLength.NORMAL
        currentSpecify = null
        setRequested(false)
        lastConfirmedSelection = null
        _uiStateV2.value = ParaphraseUiState()
        _optionsUiState.value = OptionsUiState2()
    }

    fun increaseRefreshCount() {
        refreshCount++
    }

    /**
     * Unlike reset(), this keeps the input text, applyRange and both UI states, and only drops
     * cached results, custom tones and the committed options.
     */
    fun clearParaphraseV2Cache() {
        paraphraseCache.clear()
        extraTones.clear()
        currentTone = WritingTone.STANDARD
        currentLength = WritingLength.NORMAL
        currentSpecify = null
    }

    /**
     * The cache must be cleared here because its keys do not include the text. Without this, new
     * text could be shown a result produced for the previous text.
     */
    fun primeInputForOptions(text: String, range: IntRange?) {
        originalParaphraseInput = text
        paraphraseInput = text
        applyRange = range
        currentTone = WritingTone.STANDARD
        currentLength = WritingLength.NORMAL
        currentSpecify = null
        extraTones.clear()
        paraphraseCache.clear()
    }

    // ----- Options panel mutation helpers -----

    fun prepareOptionsPanel() {
        // The draft is seeded from the committed options so the panel opens on the current choice.
        // Draft edits do not touch currentTone and the other fields until a request runs.
        _optionsUiState.value = OptionsUiState2(
            tone = currentTone,
            length = currentLength,
            specify = currentSpecify
        )
    }

    fun updateOptionsDraft(
        tone: WritingTone? = null,
        length: WritingLength? = null
    ) {
        // A null argument keeps the draft's existing value, so callers can change the tone alone
        // or the length alone.
        _optionsUiState.update { s ->
            s.copy(tone = tone ?: s.tone, length = length ?: s.length)
        }
    }

    fun toggleOptionsDraftSpecify(specify: String) {
        // Picking the specify value that is already selected clears it to null, so this works as a
        // toggle.
        _optionsUiState.update { s ->
            s.copy(specify = if (s.specify == specify) null else specify)
        }
    }

    /**
     * This sends the draft with useCache left false, so a network request always runs even when an
     * identical result is cached.
     */
    fun commitOptionsAndRequest(text: String) {
        val o = _optionsUiState.value
        requestParaphrase(text, o.tone, o.length, o.specify)
    }

    private fun getTonesDefault(): List<ParaphraseOptions> {
        // All five defaults use sessionDefaultLength. Changing it affects every tone list built
        // afterwards.
        return listOf(
            ParaphraseOptions(WritingTone.STANDARD.value, sessionDefaultLength.value),
            ParaphraseOptions(WritingTone.FORMAL.value,   sessionDefaultLength.value),
            ParaphraseOptions(WritingTone.HUMANIZE.value, sessionDefaultLength.value),
            ParaphraseOptions(WritingTone.ACADEMIC.value, sessionDefaultLength.value),
            ParaphraseOptions(WritingTone.CREATIVE.value, sessionDefaultLength.value)
        )
    }

    /**
     * This has a side effect. A selection that matches no default entry, judged by
     * matchesSettings, is inserted once at the front of extraTones. The result is always the
     * extras followed by the five defaults.
     */
    private fun buildToneList(selected: ParaphraseOptions): List<ParaphraseOptions> {
        val baseList = getTonesDefault()
        val isPredefined = baseList.any { it.matchesSettings(selected) }
        return if (isPredefined) {
            extraTones + baseList
        } else {
            if (extraTones.none { it.matchesSettings(selected) }) {
                extraTones.add(0, selected)
            }
            extraTones + baseList
        }
    }

    private fun applyOptimisticLoading(newSelected: ParaphraseOptions) {
        val previous = _uiStateV2.value
        // A selection is saved only when none is saved yet. A later
        // failure restores it in emitParaphraseError, and a success clears it.
        if (lastConfirmedSelection == null) {
            lastConfirmedSelection = previous.selected
        }
        // Clearing error and setting ready to false puts the view into a loading state before any
        // response arrives.
        _uiStateV2.update {
            it.copy(
                isLoading = true,
                error = null,
                selected = newSelected,
                tones = buildToneList(newSelected),
                ready = false
            )
        }
    }

    private fun cacheKey(tone: WritingTone, length: WritingLength, specify: String?) =
        "${tone.value}|${length.value}|$specify"

    fun hasCachedResult(tone: WritingTone, length: WritingLength, specify: String?): Boolean {
        val key = cacheKey(tone, length, specify)
        return paraphraseCache.containsKey(key)
    }

    fun updateParaphraseResult(result: String?) { this.paraphraseResult = result }

    fun request(userInput: String, length: String, tone: String, specify: String? = null) {
        viewModelScope.launch {
            requestCompletion(userInput, length, tone, specify)
        }
    }

    /**
     * Null tone or length falls back to the committed value, but specify does not: null means no
     * specify. With useCache set, the loading state is deferred until a cache miss, so a cache hit
     * never flashes a loader.
     */
    fun requestParaphrase(
        text: String,
        tone: WritingTone? = null,
        length: WritingLength? = null,
        specify: String? = null,
        useCache: Boolean = false,
        reloadData: Boolean = false
    ) {
        if (!useCache) {
            applyOptimisticLoading(
                ParaphraseOptions(
                    (tone ?: currentTone).value,
                    (length ?: currentLength).value,
                    specify
                )
            )
        }
        // The previous request is cancelled so that its late response cannot overwrite state for
        // the newer options.
        requestJob?.cancel()
        requestJob = viewModelScope.launch {
            val targetTone = tone ?: currentTone
            val targetLength = length ?: currentLength
            if (useCache) {
                val cached = paraphraseCache[cacheKey(targetTone, targetLength, specify)]
                if (cached != null) {
                    // On a cache hit the options are adopted and the result is shown with no
                    // network call, no history entry and no completionEvent.
                    currentTone = targetTone
                    currentLength = targetLength
                    currentSpecify = specify
                    updateParaphraseResult(cached)
                    val sel = ParaphraseOptions(targetTone.value, targetLength.value, specify)
                    _uiStateV2.update {
                        it.copy(
                            isLoading = false,
                            error = null,
                            paraphrased = ParaphraseOptions(targetTone.value, targetLength.value, specify, cached),
                            tones = buildToneList(sel),
                            selected = sel
                        )
                    }
                    return@launch
                }
            }

            if (useCache) {
                applyOptimisticLoading(ParaphraseOptions(targetTone.value, targetLength.value, specify))
            }
            // The committed options are set before the call because both request paths and
            // emitParaphraseSuccess read currentTone, currentLength and currentSpecify rather than
            // taking parameters.
            currentTone = targetTone
            currentLength = targetLength
            currentSpecify = specify
            // When the text is longer than MAX_CHARACTER_REPLY, a CharacterLimit is attached to
            // the state, but the full text is still sent.
            val limitInfo = if (text.length > Constants.MAX_CHARACTER_REPLY) {
                CharacterLimit(text.length, Constants.MAX_CHARACTER_REPLY)
            } else null
            if (isV2Usage()) {
                requestParaphraseV2(text, limitInfo)
            } else {
                requestParaphraseV1(text, limitInfo)
            }
        }
    }

    private suspend fun requestParaphraseV2(
        apiText: String,
        limitInfo: CharacterLimit?
    ) {
        val result = paraphraseUsage.execute(ParaphraseUseCase.Params(
            text = apiText,
            options = ParaphraseOptions(currentTone.value, currentLength.value, currentSpecify),
            usageContext = UsageContext.KEYBOARD
        ))
        val err = result.exceptionOrNull()
        if (err == null) {
            val (sel, usage) = result.getOrThrow()
            val paraphrasedText = sel.result.orEmpty()
            // An empty result resets the view to a default ParaphraseUiState with no error and no
            // event.
            if (paraphrasedText.isEmpty()) {
                _uiStateV2.value = ParaphraseUiState()
                return
            }
            emitParaphraseSuccess(apiText, sel, paraphrasedText, limitInfo, usage)
        } else {
            emitParaphraseError(err)
        }
    }

    private fun requestParaphraseV1(
        apiText: String,
        limitInfo: CharacterLimit?
    ) {
        v1Job?.let { if (it.isActive) it.cancel() }
        v1Job = viewModelScope.launch {
            // The latest value of each inherited flow is taken as a baseline before the request is
            // made, so the filters below skip that value and wait for what this request produces.
            val latestResponse = completionResult.first()
            val latestError = throwable.first()
            request(apiText, currentLength.value, currentTone.value, currentSpecify)
            // Wait for the next response or error that differs from the ones seen before the request
            val result = merge(
                completionResult.filter { it != latestResponse }.map { Result.success(it) },
                throwable.filter { it != latestError }.map { Result.failure<CompletionResponse>(it) }
            ).first()
            val err = result.exceptionOrNull()
            if (err == null) {
                val res = result.getOrThrow()
                val paraphrasedText = res.extractResponseText().orEmpty()
                if (paraphrasedText.isEmpty()) {
                    _uiStateV2.value = ParaphraseUiState()
                    return@launch
                }
                val sel = ParaphraseOptions(currentTone.value, currentLength.value, currentSpecify, paraphrasedText)
                emitParaphraseSuccess(apiText, sel, paraphrasedText, limitInfo, res.usage)
            } else {
                emitParaphraseError(err)
            }
        }
    }

    private suspend fun emitParaphraseSuccess(
        apiText: String,
        paraphrased: ParaphraseOptions,
        resultText: String,
        limitInfo: CharacterLimit?,
        usage: Usage?
    ) {
        // The cache key comes from the committed options at completion time, so it matches what
        // requestParaphrase set before calling the API.
        paraphraseCache[cacheKey(currentTone, currentLength, currentSpecify)] = resultText
        updateParaphraseResult(resultText)
        val action = HistoryInputModel.Paraphrase(apiText, paraphrased.tone, paraphrased.length, paraphrased.specify)
            .toHistoryAction(resultText)
        // The state update and the success event run inside collect, so they happen once for each
        // historyId the flow emits. catch drops any error raised by the history flow.
        historyUseCase.addHistory(action)
            .flowOn(Dispatchers.IO)
            .catch { }
            .collect { historyId ->
                val sel = ParaphraseOptions(currentTone.value, currentLength.value, currentSpecify)
                // The saved selection is cleared so that the next optimistic load records the
                // selection confirmed here.
                lastConfirmedSelection = null
                _uiStateV2.value = ParaphraseUiState(
                    isLoading = false,
                    error = null,
                    paraphrased = paraphrased,
                    limit = limitInfo,
                    tones = buildToneList(sel),
                    selected = sel
                )
                _completionEvent.emit(ComposeEvent.ComposeEventSuccess(
                    CompletionStatus.GenerateSuccess(UsageTokens.Saved(historyId), usage)
                ))
            }
    }

    private suspend fun emitParaphraseError(err: Throwable) {
        // When a selection was saved, the view returns to it and its tone list and shows the
        // error. Otherwise the whole state is replaced by one that holds only the error.
        val prev = lastConfirmedSelection
        lastConfirmedSelection = null
        if (prev != null) {
            _uiStateV2.update {
                it.copy(isLoading = false, error = err,
                    ready = false, selected = prev,
                    tones = buildToneList(prev))
            }
        } else {
            _uiStateV2.value = ParaphraseUiState(error = err)
        }
        _completionEvent.emit(ComposeEvent.ComposeEventFailure(err))
    }

    fun recomputeLimitForPremium(isPremium: Boolean) {
        viewModelScope.launch {
            val current = _uiStateV2.value
            // This runs only while an error is shown. The source length comes from the current
            // limit or, failing that, from the original input.
            if (current.error == null) return@launch
            val sourceLen = current.limit?.initialLength
                ?: originalParaphraseInput?.length
                ?: return@launch
            val newEffectiveLimit = withContext(Dispatchers.IO) {
                if (isPremium) Constants.MAX_CHARACTER_REPLY else Constants.MAX_CHARACTER_REPLY_FREE
            }
            // A source longer than the limit chosen for the plan yields CharacterLimit(sourceLen,
            // limit); otherwise the limit is cleared. The state is only touched when the result
            // differs from the current limit.
            val newLimit = if (sourceLen > newEffectiveLimit) {
                CharacterLimit(sourceLen, newEffectiveLimit)
            } else null
            if (newLimit != current.limit) {
                _uiStateV2.update { it.copy(limit = newLimit, ready = false) }
            }
        }
    }
}
