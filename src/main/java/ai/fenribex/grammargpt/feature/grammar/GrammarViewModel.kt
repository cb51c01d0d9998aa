/*
 * Runs the grammar screen's requests, which are grammar checks and paraphrases, keeps the result
 * on screen, and drives the humanizer sheets. Each request is launched on the IO dispatcher. It
 * marks _uiState as loading and calls the V2 or V1 use case, picked by version or the remote
 * config. It then clears loading and either stores the result in _uiState or emits a one-shot
 * event on _event. grammarStateFlow and eventsFlow are built from those two flows. Plain vars such
 * as grammarInput and errorSelected are shared by the coroutines, the builders and the screen, so
 * each read sees whatever the last call wrote. The humanizer keeps its own state in
 * humanizeUiState and sheetVoiceSwitch, which combine into uiStateFlow.
 */
package ai.fenribex.grammargpt.feature.grammar

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import ai.fenribex.grammargpt.core.ui.base.BaseViewModel
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.domain.model.Result as ParseResult
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarCheckResponse
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarCheckUseCase
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarUseCase
import ai.fenribex.grammargpt.domain.usecase.grammar.LoadGrammarHistoryUseCase
import ai.fenribex.grammargpt.domain.usecase.paraphrase.ParaphraseUseCase
import ai.fenribex.grammargpt.domain.usecase.paraphrase.RephraseUseCase
import ai.fenribex.grammargpt.feature.grammar.delegate.GrammarResult

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.DialectResolver
import unnamed.FeatureVersionConfig
import unnamed.GrammarError
import unnamed.GrammarEvent
import unnamed.GrammarExplanation
import unnamed.GrammarUiState
import unnamed.LockedParaphraseEvent
import unnamed.ParaphraseToneLockState
import unnamed.HumanizeUiState
import ai.fenribex.grammargpt.feature.humanizer.compose.HumanizerSheetEvent
import unnamed.ApplyResult
import unnamed.ChangeVoiceFromResult
import unnamed.CloseSheet
import unnamed.CustomVoiceSelected
import unnamed.HumanizeProcessing
import unnamed.HumanizeVoicePending
import unnamed.HumanizerSheetState
import unnamed.NoSheet
import unnamed.ResultSheet
import unnamed.VoiceSelected
import unnamed.VoiceSheet
import unnamed.VoiceSheetBack
import unnamed.VoiceSwitchConsumed
import unnamed.HumanizerVoice
import unnamed.ProcessingState
import unnamed.ResultState
import unnamed.ParaphraseEvent
import unnamed.ParaphraseOptions
import unnamed.ParseGrammarResultUseCase
import unnamed.ParaphraseParams
import unnamed.ParaphraseRequest3
import unnamed.RemoteConfigs
import unnamed.RequestParams
import unnamed.UserPreferences
import unnamed.isVersion
import org.koin.java.KoinJavaComponent

/**
 * There is one use case per request kind: V2 and V1 grammar check, V2 and V1 paraphrase, history
 * load, and parsing of a result JSON.
 */
class GrammarViewModel(
    private val grammarCheckUseCase: GrammarCheckUseCase,
    private val grammarUseCase: GrammarUseCase,
    private val paraphraseUseCase: ParaphraseUseCase,
    private val rephraseUseCase: RephraseUseCase,
    private val loadGrammarHistoryUseCase: LoadGrammarHistoryUseCase,
    private val parseGrammarResultUseCase: ParseGrammarResultUseCase,
) : BaseViewModel() {

    /**
     * Within this class it is only ever cleared, which happens when updateGrammarResultState gets
     * a null result.
     */
    var correctedResult: String? = null
    /**
     * The selection is kept even while no detailed result is shown, so updateGrammarResultState
     * can attach it to the next detailed result.
     */
    private var errorSelected: GrammarError? = null

    /**
     * The text the shown result belongs to. grammarCheck, loadHistory and updateGrammarInput write
     * it, and results and the screen flows read it.
     */
    var grammarInput: String? = null

    /**
     * Read once when the view model is built, so a later change in RemoteConfigs does not reach
     * isParaphraseV2.
     */
    val featureVersionConfig: FeatureVersionConfig? = RemoteConfigs.featureVersions
    /**
     * Only V2 sends grammarCheck to grammarCheckUseCase. It stays V1 until the screen sets
     * featureVersion.
     */
    var version = FeatureVersion.V1

    var grammarCheckResult: String = ""

    /**
     * Records the kind of the last request: GRAMMAR from grammarCheck, REPHRASE from
     * simpleParaphrase.
     */
    var endpointRequest = Endpoint.GRAMMAR

    private val _uiState = MutableStateFlow(GrammarUiState())
    val uiState: StateFlow<GrammarUiState> = _uiState.asStateFlow()

    /**
     * There is no replay, so events emitted while nothing collects are lost. The one extra buffer
     * slot lets one event through without waiting for a slow collector, which
     * emitLockedParaphraseNavigate's tryEmit needs.
     */
    private val _event = MutableSharedFlow<GrammarEvent>(extraBufferCapacity = 1)
    val event: SharedFlow<GrammarEvent> = _event.asSharedFlow()

    fun setExplanationExpanded(expanded: Boolean) {
        _uiState.update { it.copy(isExpanded = expanded) }
    }

    fun setToneLocked(locked: Boolean) {
        _uiState.update { it.copy(toneLocked = locked) }
    }

    /**
     * The field is written even when no detailed result is shown. Only a GrammarResultDetailed in
     * the state gets the selection copied in; any other result is left as it is.
     */
    fun setErrorSelected(error: GrammarError?) {
        errorSelected = error
        _uiState.update { state ->
            val result = state.result
            if (result is GrammarResult.GrammarResultDetailed) {
                state.copy(result = result.copy(error = error))
            } else state
        }
    }

    /**
     * Read on each call, so a change made through featureVersion applies from the next
     * grammarCheck.
     */
    fun isGrammarV2() = version == FeatureVersion.V2

    /**
     * A missing remote config counts as not V2, because null == true is false.
     */
    fun isParaphraseV2() =
        featureVersionConfig?.isVersion(Endpoint.REPHRASE, FeatureVersion.V2) == true

    fun grammarCheck(userInput: String) {
        // MutableStateFlow.update is atomic, so these state changes can safely run off the main
        // thread.
        viewModelScope.launch(Dispatchers.IO) {
            endpointRequest = Endpoint.GRAMMAR
            grammarInput = userInput
            // Dropping the old result while setting isLoading means no earlier result stays on
            // screen during the new request.
            _uiState.update { it.copy(isLoading = true, result = null) }

            if (isGrammarV2()) {
                val result = grammarCheckUseCase(
                    RequestParams(
                        text = userInput,
                        feature = source,
                    ),
                )
                when (result) {
                    null -> Unit
                    is ParseResult.Failure -> {
                        _uiState.update { it.copy(isLoading = false) }
                        _event.emit(GrammarEvent.Error(result.error))
                    }
                    is ParseResult.Success<*> -> {
                        _uiState.update {
                            // The V2 success payload must be a GrammarCheckResponse. Any
                            // other type throws ClassCastException here.
                            it.copy(
                                isLoading = false,
                                result = GrammarResult.GrammarResultDetailed(
                                    result.result as GrammarCheckResponse,
                                    grammarInput,
                                ),
                            )
                        }
                        // The state is updated before the event, so a collector reacting to
                        // Success already finds the new result in uiState.
                        _event.emit(GrammarEvent.Success(result.usage))
                    }
                }
            } else {
                val result = grammarUseCase(
                    GrammarUseCase.Params(
                        text = userInput,
                        source = source,
                    ),
                )
                when (result) {
                    null -> Unit
                    is ParseResult.Failure -> {
                        _uiState.update { it.copy(isLoading = false) }
                        _event.emit(GrammarEvent.Error(result.error))
                    }
                    is ParseResult.Success<*> -> {
                        _uiState.update {
                            // The V1 payload is cast to GrammarExplanation in the same way, so a
                            // different type throws ClassCastException.
                            it.copy(
                                isLoading = false,
                                result = GrammarResult.GrammarResultSuccess(
                                    result.result as GrammarExplanation,
                                    grammarInput,
                                ),
                            )
                        }
                        _event.emit(GrammarEvent.Success(result.usage))
                    }
                }
            }
        }
    }

    fun loadHistory(historyId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            // A history record is shown as a GrammarResultSuccess whatever the version is, and
            // isLoading is not changed.
            val history = loadGrammarHistoryUseCase(historyId)
            grammarInput = history.paragraphInput
            _uiState.update {
                it.copy(result = GrammarResult.GrammarResultSuccess(history.explanation, grammarInput))
            }
        }
    }

    fun simpleParaphrase(
        input: String,
        tone: String,
        length: String,
        specify: String? = null,
    ) {
        // Set before the launch, while grammarCheck sets its endpoint inside the coroutine.
        endpointRequest = Endpoint.REPHRASE
        viewModelScope.launch(Dispatchers.IO) {
            _uiState.update { it.copy(isLoading = true) }

            if (isParaphraseV2()) {
                // The dialect is fetched from Koin on every call, not injected through the
                // constructor.
                val result = paraphraseUseCase(
                    ParaphraseRequest3(
                        input = input,
                        options = ParaphraseOptions(tone, length, specify),
                        source = source,
                        dialect = KoinJavaComponent.get<DialectResolver>(DialectResolver::class.java).resolveDialect().dialect,
                    ),
                )
                when (result) {
                    null -> Unit
                    is ParseResult.Failure -> {
                        _uiState.update { it.copy(isLoading = false) }
                        _event.emit(GrammarEvent.Error(result.error))
                    }
                    is ParseResult.Success<*> -> {
                        // The V2 payload is cast to ParaphraseOptions, whose result field holds
                        // the paraphrased text.
                        val options = result.result as ParaphraseOptions
                        val paraphrased = options.result

                        // A null or empty paraphrase ends the request with loading cleared, but
                        // with no events and no saved options.
                        if (paraphrased.isNullOrEmpty()) {
                            _uiState.update { it.copy(isLoading = false) }
                            return@launch
                        }
                        // A missing history id becomes 0.
                        val id = result.historyId ?: 0L

                        _uiState.update { it.copy(isLoading = false) }
                        // Options are saved only after a success. Two events then follow in order:
                        // Success with the usage, then ParaphraseEvent with the text.
                        commitPendingOptions(tone, length, specify)
                        _event.emit(GrammarEvent.Success(result.usage))
                        _event.emit(
                            ParaphraseEvent(
                                id = id,
                                data = paraphrased,
                                tone = tone,
                                length = length,
                                specify = specify,
                            ),
                        )
                    }
                }
            } else {
                // V1 needs a non-null specifyFor, so a null specify is sent as an empty string,
                // while the ParaphraseEvent still carries the null.
                val result = rephraseUseCase(
                    ParaphraseParams(
                        text = input,
                        tone = tone,
                        length = length,
                        specifyFor = specify ?: "",
                        usageContext = source,
                    ),
                )
                when (result) {
                    null -> Unit
                    is ParseResult.Failure -> {
                        _uiState.update { it.copy(isLoading = false) }
                        _event.emit(GrammarEvent.Error(result.error))
                    }
                    is ParseResult.Success<*> -> {
                        val id = result.historyId ?: 0L
                        _uiState.update { it.copy(isLoading = false) }
                        commitPendingOptions(tone, length, specify)
                        _event.emit(GrammarEvent.Success(result.usage))
                        // The V1 payload is cast straight to String and used as the paraphrased
                        // text.
                        _event.emit(
                            ParaphraseEvent(
                                id = id,
                                data = result.result as String,
                                tone = tone,
                                length = length,
                                specify = specify,
                            ),
                        )
                    }
                }
            }
        }
    }

    /** Stores the tone/length/specify options used by a successful paraphrase. */
    private fun commitPendingOptions(tone: String, length: String, specify: String?) {
        UserPreferences.setWritingLength(length)
        UserPreferences.setWritingTone(tone)
        UserPreferences.setParaphraseSpecification(specify)
        if (tone == WritingTone.HUMANIZE.value) UserPreferences.disableNewFlagHumanize()
    }

    fun updateGrammarResultState(result: GrammarCheckResponse?) {
        // The built result carries the current errorSelected, so a selection survives a refresh of
        // the same check.
        val resultUi = result?.let {
            GrammarResult.GrammarResultDetailed(it, grammarInput, errorSelected)
        }
        // An empty error list leaves nothing to select. resultUi was built above, so this clearing
        // only affects later builds.
        if (result?.errors?.isEmpty() == true) errorSelected = null
        // A null result resets correctedResult and the selection, and the state's result becomes
        // null.
        if (result == null) {
            correctedResult = null
            errorSelected = null
        }
        _uiState.update { it.copy(result = resultUi) }
    }

    fun loadFreshResult(json: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Parsing runs on IO, and the state change is switched to Main, so errorSelected and
            // correctedResult are written on the main thread.
            val newResult = parseGrammarResultUseCase(json)
            withContext(Dispatchers.Main) {
                updateGrammarResultState(newResult)
            }
        }
    }

    fun updateGrammarInput(grammarInput: String?) {
        this.grammarInput = grammarInput
    }

    // The screen's arguments and one-shot flags, kept here so they outlive a view recreation.
    var argumentsHandled = false
    var historyRequested = false
    var pendingInterstitial = false
    var humanizedText: String? = null
    var pendingRequest: String? = null
    /** The humanizer upgrade message was put away; the result area keeps its actions then. */
    var upgradeDismissed = false

    /** The grammar screen's version, under the name the screen sets it by. */
    var featureVersion: FeatureVersion
        get() = version
        set(value) { version = value }

    fun isVersionTwo() = isGrammarV2()

    /** The checked request as the screen draws it: running while loading, idle with the input otherwise. */
    val grammarStateFlow: StateFlow<ProcessingState> = uiState
        .map { if (it.isLoading) ProcessingState.Running(grammarInput.orEmpty()) else ProcessingState.Idle(it.result == null, grammarInput) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, ProcessingState.Idle(true, null))

    /** The outcomes of the grammar requests. */
    val eventsFlow = event.mapNotNull {
        // Only Success and Error pass through. ParaphraseEvent, LockedParaphraseEvent and any
        // other event map to null and are dropped by mapNotNull. This flow is cold, so each
        // collector subscribes to event on its own.
        when (it) {
            is GrammarEvent.Success -> ResultState.Success(it.usage)
            is GrammarEvent.Error -> ResultState.Error(it.error)
            else -> null
        }
    }

    /** The corrected text of the result shown, what the suggestions (paraphrase, humanize) start from. */
    var formattedResult: String? = null
        /**
         * Only updateFormattedResult writes it.
         */
        private set

    /** Takes the corrected text of the current result when it belongs to [inputCheck] (any result when null). */
    fun updateFormattedResult(forceRefresh: Boolean, inputCheck: String?) {
        // Example: with forceRefresh false, inputCheck "a" and grammarInput "b", the call returns
        // and the old text stays. forceRefresh true or a null inputCheck always reads the current
        // result.
        if (!forceRefresh && inputCheck != null && inputCheck != grammarInput) return
        // Reads uiState.value at the moment of the call, and no result sets the text to null.
        formattedResult = when (val result = uiState.value.result) {
            is GrammarResult.GrammarResultDetailed -> result.result.correctedText
            is GrammarResult.GrammarResultSuccess -> result.data.correctedSentence
            null -> null
        }
    }

    /**
     * The null inputCheck means the current result is always taken, and the read and write happen
     * on Main.
     */
    suspend fun refreshHumanizerUpgradeMessage() = withContext(Dispatchers.Main) { updateFormattedResult(false, null) }

    /** The tone lock the last paraphrase from the result ran under (null for tones it does not track). */
    var activeToneLock: ParaphraseToneLockState? = null

    /** A locked tone: the paraphrase goes to the paraphrase screen, which shows the lock, instead of running here. */
    fun emitLockedParaphraseNavigate(tone: String, length: String, specify: String?) {
        // tryEmit does not suspend, so this can be called outside a coroutine. It depends on the
        // extra buffer slot of _event.
        _event.tryEmit(LockedParaphraseEvent(tone, length, specify))
    }

    // The humanize suggestion on the result: the voice picked and the request sent.
    val selectedVoiceFlow = MutableStateFlow<HumanizerVoice?>(null)
    /**
     * Incremented only when a voice starts a new request, so each new request gets the next id,
     * starting from 1.
     */
    var humanizeRequestId = 0
    val humanizeUiState = MutableStateFlow(HumanizeUiState())

    /** A voice picked on the voice sheet that the result sheet opened, handed back to the result sheet. */
    private val sheetVoiceSwitch = MutableStateFlow<HumanizerVoice?>(null)

    /** The humanizer's sheets over the result: the voice sheet while the request waits for a voice, else the result sheet of the request (one session each). */
    val uiStateFlow: StateFlow<HumanizerSheetState> = combine(humanizeUiState, sheetVoiceSwitch) { state, voiceSwitch ->
        val sheet = when (val status = state.status) {
            is HumanizeVoicePending -> VoiceSheet(status.fromResult)
            // HumanizeVoicePending carries whether the voice sheet was opened from the result
            // sheet.
            HumanizeProcessing -> ResultSheet
            null -> NoSheet
        }
        // voiceSwitch is passed through unchanged until the sheet sends VoiceSwitchConsumed.
        HumanizerSheetState(sheet, state.input, state.voice, state.requestId, voiceSwitch, null)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, HumanizerSheetState(NoSheet, "", null, 0, null, null))

    /** What the sheets send: a picked voice starts the request (or switches the result's voice), Apply hands the text to the screen. */
    fun onHumanizerSheetEvent(event: HumanizerSheetEvent) {
        // Read before any update below, so it describes the sheet the event came from. It is true
        // only after ChangeVoiceFromResult.
        val fromResult = (humanizeUiState.value.status as? HumanizeVoicePending)?.fromResult == true
        when (event) {
            is VoiceSelected, is CustomVoiceSelected -> {
                val voice = if (event is VoiceSelected) event.voice else (event as CustomVoiceSelected).voice
                // Example: after ChangeVoiceFromResult, picking voice v sets sheetVoiceSwitch to v
                // and returns to the result sheet, with voice and requestId unchanged. Picked from
                // a fresh voice sheet, v becomes the voice and humanizeRequestId goes from, say, 3
                // to 4.
                if (fromResult) sheetVoiceSwitch.value = voice
                humanizeUiState.update {
                    if (fromResult) it.copy(status = HumanizeProcessing)
                    else it.copy(status = HumanizeProcessing, voice = voice, requestId = ++humanizeRequestId)
                }
            }
            ChangeVoiceFromResult -> humanizeUiState.update { it.copy(status = HumanizeVoicePending(true)) }
            // Back from a voice sheet that was not opened from the result does nothing here.
            VoiceSheetBack -> if (fromResult) humanizeUiState.update { it.copy(status = HumanizeProcessing) }
            // Clearing lets the same voice be handed back again later, because a StateFlow ignores
            // an equal value.
            VoiceSwitchConsumed -> sheetVoiceSwitch.value = null
            is ApplyResult -> humanizeUiState.update { it.copy(status = null, result = event.text) }
            // Both close and Apply clear status, so uiStateFlow shows NoSheet. Only Apply also
            // stores the text in result.
            CloseSheet -> humanizeUiState.update { it.copy(status = null) }
            else -> Unit
        }
    }
}
