/*
 * Holds the state of a screen that shows a rephrased text and lets the user switch tone, length,
 * specification and dialect before asking for a new version. The result and loading flags live in
 * _uiState, whose result is a RephraseResultV1, a RephraseResultV2 wrapping a RephraseContent, or
 * a RephraseSuccessState; isV2() picks between the first two on each call, so featureVersion
 * should be set before any other action. Texts returned by paraphraseUseCase are kept in
 * resultCache under a dialect|tone|length|extra key, and a dialect change looks there before
 * sending a new request. Requests run in viewModelScope on Dispatchers.IO, each new one cancelling
 * the job held for the previous one, and tone choices are persisted through UserPreferences. A
 * timed nudge suggests the default tone after a pause.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import ai.fenribex.grammargpt.core.tracking.ParaphraseTrigger
import ai.fenribex.grammargpt.core.ui.writing.ToneLockFlow
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.DialectSource
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect
import ai.fenribex.grammargpt.domain.usecase.paraphrase.ParaphraseUseCase
import ai.fenribex.grammargpt.domain.usecase.paraphrase.RephraseUseCase

import androidx.lifecycle.viewModelScope

import co.solvaza.library.extension.ExtensionUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.BaseViewModel
import unnamed.ParaphraseToneLockState
import unnamed.RephraseOutput
import unnamed.RephraseSuccessState
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate
import android.os.SystemClock
import kotlinx.coroutines.delay
import unnamed.DialectSelection
import unnamed.GetHistoryByIdUseCase
import unnamed.GetParaphraseDialectUseCase
import unnamed.ParaphraseOptions
import unnamed.RephraseContent
import unnamed.PreferenceWriter
import unnamed.RemoteConfigs
import unnamed.RephraseResultV1
import unnamed.RephraseResultV2
import unnamed.RephraseUiState
import unnamed.SaveParaphraseDialectUseCase
import unnamed.ToneLockUiState
import unnamed.ToneRule
import unnamed.UserPreferences

/**
 * Drives the rephrase result screen. Every public action branches on isV2Feature: V1 keeps plain
 * RephraseResultV1 text, and V2 keeps a RephraseContent with the input, the chosen options and
 * the full option list.
 */
class RephraseViewModel(
    val paraphraseUseCase: ParaphraseUseCase,
    val rephraseUseCase: RephraseUseCase,
    val getHistoryByIdUseCase: GetHistoryByIdUseCase,
    getParaphraseDialectUseCase: GetParaphraseDialectUseCase,
    val saveParaphraseDialectUseCase: SaveParaphraseDialectUseCase,

) : BaseViewModel() {

    /**
     * Read by isV2() on every call rather than captured, so switching it through featureVersion
     * changes the branch each later action takes; it starts as V1.
     */
    var isV2Feature = FeatureVersion.V1

    /**
     * Read from remote config once when the view model is built, so a later config change does not
     * reach this instance; isNewFeatureEnabled() also requires V2.
     */
    val isFeatureEnabled: Boolean = RemoteConfigs.isParaphraseDialectFeatureEnabled

    /**
     * Options the user has picked, newest first; addOptionsToHistory skips any option that isSame
     * reports as already in getAllOptions(), defaults included, and resetState empties it.
     */
    val optionsHistory = ArrayList<ParaphraseOptions>()
    /**
     * Maps cacheKey strings to result texts. This class only writes entries or clears the whole
     * map in resetState.
     */
    val resultCache = LinkedHashMap<String, String>()

    /**
     * Built empty here, so getAllOptions() yields just the history. PUBLICATION lets the
     * initializer race between threads, with the first finished value kept for every reader.
     */
    val defaultOptions: List<ParaphraseOptions> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        mutableListOf<ParaphraseOptions>()
    }

    /**
     * Properties declared after this block are not yet initialized when it runs, so anything added
     * here should only touch those declared above it.
     */
    init {
        // Build the default options off the main thread
        viewModelScope.launch(Dispatchers.IO) {
            // Reading the lazy value forces its initializer on an IO thread.
            defaultOptions
        }
    }

    val _uiState = MutableStateFlow(RephraseUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * The tone, length and specification currently chosen; setSelection and the V1 path of
     * requestParaphrase write it, and rephrase() builds its request from it.
     */
    val _optionsState = MutableStateFlow(ParaphraseOptions())
    val optionsState = _optionsState.asStateFlow()

    /**
     * Starts from what getParaphraseDialectUseCase returns at construction; saveDialect replaces
     * it. The default dialect argument of cacheResult and getCachedResult reads this value at call
     * time.
     */
    val _dialectState =
        MutableStateFlow(getParaphraseDialectUseCase())
    val dialectState = _dialectState.asStateFlow()

    val _showDialectHint = MutableStateFlow(false)


    /**
     * With no replay, a collector sees only emissions made while it is collecting; the one-slot
     * buffer lets emit return without waiting for a slow collector.
     */
    val _eventFlow = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1
    )
    val eventFlow = _eventFlow.asSharedFlow()

    /**
     * setDialect and changeDialect set DIALECT_CHANGE; setInput resets it to MANUAL only for input
     * from another screen, otherwise the previous value stays.
     */
    var paraphraseTrigger: ParaphraseTrigger = ParaphraseTrigger.MANUAL

    /**
     * Holds the latest failure; setDialect clears it before its request, and both request paths
     * set it when the use case fails.
     */
    val _paraphraseError = MutableStateFlow<Throwable?>(null)
    val paraphraseError = _paraphraseError.asStateFlow()

    /**
     * needsRephrase asks it whether a tone may be requested at all.
     */
    var toneRule: ToneRule = ToneRule.DEFAULT

    val _lockingTone = MutableStateFlow<String?>(null)

    /**
     * Eagerly starts collecting at construction and keeps going until viewModelScope is cancelled,
     * so the value stays current with no observer; EMPTY shows only until combine first emits.
     */
    val toneLockUiState = combine(_uiState, _lockingTone) { state, lockingTone ->
        ToneLockUiState(lockingTone = lockingTone, lockedTones = state.selectedTones)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, ToneLockUiState.EMPTY)

    /**
     * A Lazy object rather than a delegate, so callers read dialectOptions.value; the entries list
     * is copied on first read.
     */
    val dialectOptions = lazy { ParaphraseDialect.entries.toList() }

    var lastDialect: ParaphraseDialect? = null
    /**
     * Backing flow for toneLockFlow below, so assigning that property also notifies collectors.
     */
    val toneLockFlowState = MutableStateFlow<ToneLockFlow?>(null)
    var toneLockFlow: ToneLockFlow?
        get() = toneLockFlowState.value
        set(value) { toneLockFlowState.value = value }
    var selectedOptions: ParaphraseOptions? = null
    var currentOptions: ParaphraseOptions? = null
    var isDirty: Boolean = false
    /**
     * resultJob carries the eventFlow emission from onResultSuccess, paraphraseJob the request
     * from rephraseWith, and dialectJob the request from setDialect.
     */
    var resultJob: Job? = null
    var paraphraseJob: Job? = null
    private var dialectJob: Job? = null
    var requestTimestamp = 0L
    var pendingToneRule: ToneRule? = null
    var hasShownHint = false
    var extraInstruction: String? = null
    var selectedTone: String? = null
    var selectedLength: String? = null
    var selectedExtra: String? = null
    var isRetrying = false
    var isSubmitting = false

    /**
     * V2 only; in V1 nothing happens. Replaces the options of the shown V2 content and refreshes
     * allOptions while keeping its input; with no V2 result yet it starts from an empty
     * RephraseContent.
     */
    fun addOptionsState(tone: String, length: String, extra: String?) {
        if (isV2()) {
            val options = ParaphraseOptions(
                tone = tone,
                length = length,
                specify = extra
            )
            addOptionsToHistory(options)
            _uiState.update {
                val paraphraseRunner =
                    (it.result as? RephraseResultV2)?.paraphraseRunner
                        ?: RephraseContent()
                it.copy(
                    result = (RephraseResultV2(
                        paraphraseRunner.copy(
                            options = options,
                            allOptions = getAllOptions()
                        )
                    )),
                )
            }
        }
    }


    /**
     * Example: history [A] with no defaults plus a new B gives [B, A]; adding A again leaves it
     * unchanged. An option matching a default is not added either.
     */
    fun addOptionsToHistory(options: ParaphraseOptions) {
        val existing = getAllOptions()
        if (existing.any { it.isSame(options) }) return
        optionsHistory.add(0, options)
    }

    /**
     * Also publishes the text through newInputFromModifyScreen. The result is replaced, not
     * merged: V2 gets fresh content with selectedOptions, which may be null, and the full option
     * list, V1 just the text; other ui state fields are kept.
     */
    fun setInputText(inputText: String) {
        newInputFromModifyScreen.value = inputText
        val newState = _uiState.value.copy(
            result = if (isV2()) {
                RephraseResultV2(
                    RephraseContent(
                        input = inputText,
                        options = selectedOptions,
                        allOptions = getAllOptions()
                    )
                )
            } else {
                RephraseResultV1(
                    inputText
                )
            },
        )
        _uiState.value = newState
    }

    /**
     * Sends nothing to the network: it records the chosen options and updates state.
     * extraInstruction is overwritten only by a non-null message. V1 stores the options in history
     * and _optionsState; V2 also caches a text and rewrites the shown content.
     */
    fun requestParaphrase(
        tone: String,
        length: String,
        specification: String?,
        additionalPreMessage: String?,
        resultText: String?,
        isUseCache: Boolean
    ) {
        // Only the first guarded request may run
        if (isUseCache) {
            if (isRetrying) return
            isRetrying = true
        }
        if (additionalPreMessage != null) {
            extraInstruction = additionalPreMessage
        }
        selectedTone = tone
        selectedLength = length
        selectedExtra = specification

        if (!isV2()) {
            // selectedTone, selectedLength and selectedExtra were just set from the arguments, so
            // these options match the arguments.
            addOptionsToHistory(
                ParaphraseOptions(
                    tone = selectedTone ?: tone,
                    length = selectedLength ?: length,
                    specify = selectedExtra ?: specification
                )
            )
            _optionsState.update { options ->
                options.copy(
                    tone = tone,
                    length = length,
                    specify = specification
                )
            }
            return
        }
        _uiState.update {
            val paraphraseRunner =
                (it.result as? RephraseResultV2)?.paraphraseRunner
                    ?: RephraseContent()
            val options = ParaphraseOptions(
                tone = selectedTone ?: tone,
                length = selectedLength ?: length,
                specify = selectedExtra ?: specification
            )

            // update may rerun its lambda when the state changes concurrently; the isSame check
            // here and the same-key overwrite in cacheResult keep a rerun from leaving extra
            // entries.
            addOptionsToHistory(options)
            // The text shown and cached is resultText when given, else the input already in the V2
            // content; it is stored under these options and the current dialect.
            val input = resultText ?: paraphraseRunner.input
            cacheResult(
                selectedTone,
                selectedLength,
                selectedExtra ?: "",
                input
            )
            it.copy(
                result = (RephraseResultV2(
                    paraphraseRunner.copy(
                        input = input,
                        options = options,
                        allOptions = getAllOptions()
                    )
                )),
            )
        }
    }


    /**
     * Every caller in this class passes a null extra as an empty string, so a null and an empty
     * specification share one entry.
     */
    fun cacheResult(
        tone: String?,
        length: String?,
        extra: String?,
        result: String,
        dialect: ParaphraseDialect = _dialectState.value.dialect,
    ) {
        resultCache[cacheKey(tone, length, extra, dialect)] = result
    }

    fun cacheKey(
        tone: String?,
        length: String?,
        extra: String?,
        dialect: ParaphraseDialect,
    ): String {
        // Example: tone "formal", length "short" and extra "" give the dialect's code followed by
        // "|formal|short|". A null tone or length appears as the text null.
        return "${dialect.code}|$tone|$length|$extra"
    }

    fun getCachedResult(
        tone: String?,
        length: String?,
        extra: String?,
        dialect: ParaphraseDialect = _dialectState.value.dialect,
    ): String? {
        // Reads the same key cacheResult writes; null when that combination was never stored for
        // the dialect.
        return resultCache[cacheKey(tone, length, extra, dialect)]
    }

    fun cancelParaphraseJob() {
        // Cancels only a running job and then drops the reference, so a second call does nothing.
        paraphraseJob?.takeIf { it.isActive }?.cancel()
        paraphraseJob = null
    }

    fun getAllOptions(): List<ParaphraseOptions> {
        // A new list on each call: history, newest first, then the defaults; changing it does not
        // touch optionsHistory.
        return optionsHistory.toList() + defaultOptions
    }

    fun saveOptionsToPreferences() {
        // Tone and length are written only when set, while the specification is passed on even
        // when null. The two flags below mark HUMANIZE and MIMIC_STYLE as no longer new once
        // chosen.
        selectedLength?.let {
            UserPreferences.setWritingLength(
                it
            )
        }
        selectedTone?.let { UserPreferences.setWritingTone(it) }
        UserPreferences.setParaphraseSpecification(selectedExtra)

        // if tone is humanize, set that this tone is not a new tone anymore
        if (selectedTone == WritingTone.HUMANIZE.value) {
            UserPreferences.disableNewFlagHumanize()
        }
        if (selectedTone == WritingTone.MIMIC_STYLE.value) {
            PreferenceWriter.write(
                UserPreferences.getManager(),
                SharedPreferenceKey.BOOL_NEW_FLAG_MIMIC_STYLE,
                false,
            )
        }
    }

    fun onToneSelected(tone: String, length: String, extra: String?) {
        // Passes isUseCache false, so the retry guard is skipped. The preferences below are
        // written from the arguments, not from the selected fields.
        requestParaphrase(tone, length, extra, null, null, false)
        UserPreferences.setWritingLength(length)
        UserPreferences.setWritingTone(tone)
        UserPreferences.setParaphraseSpecification(extra)
        if (tone == WritingTone.HUMANIZE.value) {
            UserPreferences.disableNewFlagHumanize()
        }
        if (tone == WritingTone.MIMIC_STYLE.value) {
            PreferenceWriter.write(
                UserPreferences.getManager(),
                SharedPreferenceKey.BOOL_NEW_FLAG_MIMIC_STYLE,
                false,
            )
        }
    }

    fun isV2() = isV2Feature == FeatureVersion.V2

    fun isNewFeatureEnabled() = isV2() && isFeatureEnabled

    fun onResultSuccess() {
        // In V2 with the dialect feature on, the first-time flag is read straight from preferences
        // by key name; a missing key or any exception while reading leaves it true, so the hint is
        // raised. Nothing here writes the flag back.
        if (isNewFeatureEnabled()) {
            val manager = UserPreferences.getManager()
            val key = SharedPreferenceKey.BOOL_IS_FIRST_TIME_SHOW_PARAPHRASE_DIALECT_HINT
            var isFirstTimeShowDialectHint = true
            try {
                val name = key.name
                val preferences = ExtensionUtils.getPreferences(manager.context)
                isFirstTimeShowDialectHint = preferences.getBoolean(name, true)
            } catch (e: Exception) {
            }
            if (isFirstTimeShowDialectHint) {
                _showDialectHint.value = true
            }
        }

        // Restarts the one-shot event: an earlier emission still waiting is cancelled before a new
        // one is launched.
        resultJob?.takeIf { it.isActive }?.cancel()
        resultJob = null
        resultJob = viewModelScope.launch {
            _eventFlow.emit(Unit)
        }
    }


    /**
     * Whether the V2 result holds a non-empty input text.
     */
    val hasInputText: Boolean
        get() = (_uiState.value.result as? RephraseResultV2)?.paraphraseRunner?.input
            ?.isNotEmpty() ?: false

    /**
     * Applies the dialect; with a shown V2 result, the cached text for it is shown or a new paraphrase is requested.
     */
    fun setDialect(input: String, dialect: ParaphraseDialect) {
        val options = (_uiState.value.result as? RephraseResultV2)?.paraphraseRunner?.options
        // While options picked elsewhere are pending, only the dialect is stored and no text is
        // redone.
        if (_uiState.value.pendingOptions != null) {
            saveDialect(dialect)
            return
        }

        // Example: shown options with tone "formal", length "short" and extra null are looked up
        // with "" under the new dialect; a hit is saved and shown at once, a miss starts a request
        // for input.
        if (options != null && hasInputText) {
            val extra = options.extra ?: ""
            val cachedResult =
                getCachedResult(options.tone, options.length, extra, dialect)
            if (cachedResult != null) {
                saveDialect(dialect)
                showResult(options.tone, options.length, options.extra, cachedResult)
                return
            }
            _paraphraseError.value = null
            pendingToneRule = null
            paraphraseTrigger = ParaphraseTrigger.DIALECT_CHANGE
            val tone = options.tone
            val length = options.length
            val specification = options.extra
            // Only the latest dialect request is kept. The dialect is saved only when its text
            // arrives, so a failure leaves the previous dialect in place with the error published.
            dialectJob?.cancel()
            dialectJob = viewModelScope.launch(Dispatchers.IO) {
                paraphraseUseCase(
                    inputText = input,
                    tone = tone,
                    length = length,
                    additionalInstruction = specification,
                    dialect = dialect
                ).fold(
                    onSuccess = { resultText ->
                        withContext(Dispatchers.Main) {
                            // Cache, save and show run on the main thread in this order, so
                            // showResult already sees the new dialect.
                            cacheResult(tone, length, specification ?: "", resultText, dialect)
                            saveDialect(dialect)
                            showResult(tone, length, specification, resultText)
                        }
                    },
                    onFailure = { error ->
                        _paraphraseError.value = error
                    }
                )
            }
            return
        }
        saveDialect(dialect)
    }

    fun resetState() {
        // Cancels the result event and the paraphrase request and clears cache and history;
        // defaults, dialect, the selected fields and _optionsState are kept. In V2 the result
        // stays a RephraseResultV2 wrapper, with null content.
        resultJob?.takeIf { it.isActive }?.cancel()
        resultJob = null
        cancelParaphraseJob()
        requestTimestamp = 0L
        _lockingTone.value = null
        val newUiState = if (isV2()) {
            RephraseUiState(
                result = RephraseResultV2(null)
            )
        } else RephraseUiState()
        _uiState.value = newUiState

        resultCache.clear()
        optionsHistory.clear()
    }

    /**
     * Stores options picked outside the result screen and shows their text when present.
     */
    fun updateOptions(options: ParaphraseOptions?) {
        // V2 with options merges them into the shown content, whose input stays when present and
        // otherwise comes from resultText or an empty string; V1 with a non-empty resultText shows
        // that text; anything else only sets pendingOptions, and null clears it. Any non-null
        // pendingOptions makes setDialect store just the dialect.
        _uiState.update {
            val updatedUiState = if (options != null && isV2()) {
                addOptionsToHistory(options)
                val support =
                    (it.result as? RephraseResultV2)?.paraphraseRunner
                        ?: RephraseContent(input = options.resultText ?: "")
                it.copy(
                    result = (RephraseResultV2(
                        support.copy(options = options, allOptions = getAllOptions()),
                    )),
                    pendingOptions = options,
                )
            } else if (options != null && options.resultText?.isNotEmpty() == true) {
                it.copy(
                    result = RephraseResultV1(options.resultText!!),
                    pendingOptions = options,
                )
            } else {
                it.copy(
                    pendingOptions = options,
                )
            }
            updatedUiState
        }
    }


    fun showResult(
        tone: String,
        length: String,
        extra: String?,
        resultText: String
    ) {
        // requestParaphrase runs first so these options reach the list before the match below
        // searches it; with no match the first option is taken, or null when the list is empty.
        val isV2Feature = isV2()
        if (isV2Feature) {

            requestParaphrase(
                tone = tone,
                length = length,
                specification = extra,
                additionalPreMessage = null,
                resultText = null,
                isUseCache = false
            )

            // Empty specifications count as no specification
            val selectedOption = getAllOptions().firstOrNull {
                it.tone == tone && it.length == length &&
                    it.extra?.takeIf { value -> value.isNotEmpty() } == extra?.takeIf { value -> value.isNotEmpty() }
            } ?: getAllOptions().firstOrNull()
            // The state is rebuilt from scratch, so only selectedTones survives; pendingOptions,
            // trialTones and the other fields return to their defaults.
            _uiState.value = RephraseUiState(
                result = RephraseResultV2(
                    RephraseContent(
                        input = resultText,
                        options = selectedOption,
                        allOptions = getAllOptions()
                    )
                ),
                selectedTones = _uiState.value.selectedTones
            )
            currentOptions = selectedOption
        } else {
            _uiState.update { state ->
                state.copy(
                    result = RephraseResultV1(resultText),
                )
            }
        }

        this.selectedTone = tone
        this.selectedLength = length
        this.selectedExtra = extra
        saveOptionsToPreferences()
        // In V2 this runs requestParaphrase again on the state just built: with no resultText it
        // keeps the shown text as input, caches it under these options and the current dialect,
        // and swaps in options built from the arguments.
        onToneSelected(tone, length, extra)
    }

    fun addSelectedTone(tone: String) {
        _uiState.update {
            it.copy(selectedTones = it.selectedTones + tone)
        }
    }

    fun needsRephrase(
        tone: String,
        length: String,
        specification: String?,
        allowTrialReselect: Boolean
    ): Boolean {
        // False for a tone toneRule rejects. With allowTrialReselect, a text cached for these
        // options in the current dialect also makes a new request unnecessary; otherwise any
        // accepted tone needs one.
        if (!toneRule.accepts(tone)) {
            return false
        }
        return !(allowTrialReselect && getCachedResult(tone, length, specification ?: "") != null)
    }

    fun saveDialect(dialect: ParaphraseDialect) {
        // The code is persisted before the state changes.
        val repository = saveParaphraseDialectUseCase.repository
        PreferenceWriter.write(
            repository.preferences,
            SharedPreferenceKey.STRING_PARAPHRASE_DIALECT,
            dialect.code
        )

        // Every saved dialect is marked USER_SELECTED, including one applied from the cache.
        _dialectState.value = DialectSelection(dialect, DialectSource.USER_SELECTED)
    }

    // ── What the result screen (RephraseFragment) reads and calls ──

    /** Arguments are read once per view model, not again when the view is recreated. */
    var didInitParams = false
    /** Set once a reopened history entry is changed; it is read-only until then. */
    var historyEdited = false
    /**
     * Alias for isV2Feature; set it before other calls, since each action checks the version when
     * it runs.
     */
    var featureVersion: FeatureVersion
        get() = isV2Feature
        set(value) { isV2Feature = value }
    val isFreeUsageEnabled: Boolean get() = FreeUsageFragment.isFreeUsageEnabled()
    val isDialectEnabled: Boolean get() = isFeatureEnabled
    val dialectSelection get() = dialectState
    val dialectReentryRequest = MutableStateFlow<ParaphraseDialect?>(null)
    /** A dialect chosen behind the usage paywall, applied on return for premium users. */
    var pendingTargetDialect: ParaphraseDialect? = null
    val requiresUsageForDialect: Boolean get() = isFreeUsageEnabled
    /**
     * Renaming the JVM setter avoids a clash with the setInputText(String) function above, which
     * has the same JVM signature. Assigning inputText does not change the shown result; setInput
     * does both.
     */
    @set:JvmName("assignInputText")
    var inputText: String = ""
    /** The text the result screen shows in its input (from the home, history or the modify screen). */
    val newInputFromModifyScreen = MutableStateFlow<String?>(null)
    /** The home's request for a locked tone, run once the screen is up. */
    var pendingLockedInput: ParaphraseOptions? = null
    var toneLockState: ParaphraseToneLockState = ParaphraseToneLockState.DEFAULT
    val mutableUiState get() = _uiState
    val uiStateFlow get() = uiState
    val paraphraseOptions get() = optionsState
    /**
     * Read on each access; falls back to STANDARD when no tone is stored.
     */
    val defaultTone: String get() = UserPreferences.getWritingTone() ?: WritingTone.STANDARD.value
    var lastResult: String? = null
    var shouldShowAds = true
    var requestCount = 0
    /** One emission per finished request, carrying the number of requests so far. */
    val performance = MutableSharedFlow<Int>(extraBufferCapacity = 1)

    /**
     * Read from remote config once, as the flow's starting value.
     */
    val isDefaultNudgeEnabled = MutableStateFlow(RemoteConfigs.isToneNudgeEnabled())
    val nudgeTone = MutableStateFlow<String?>(null)
    var nudgeJob: Job? = null
    var nudgeExpiryJob: Job? = null
    /**
     * Deadline in SystemClock.uptimeMillis time, which does not advance during deep sleep.
     */
    var nudgeExpiresAt = 0L

    fun loadHistory(id: Long) {
        // The lookup and setInput both run on an IO thread; isFromOtherScreen false keeps the
        // current paraphraseTrigger.
        viewModelScope.launch(Dispatchers.IO) {
            val history = getHistoryByIdUseCase(id)
            // History rows keep the tone in toneInput, the length in receiverInput and the
            // specify label in contentInput.
            setInput(
                defaultTone = history.toneInput ?: WritingTone.STANDARD.value,
                defaultLength = history.receiverInput ?: WritingLength.NORMAL.value,
                defaultSpecify = history.contentInput,
                inputText = history.paragraphInput,
                result = history.resultOutput,
                isFromOtherScreen = false,
            )
        }
    }

    /** Takes the options, input and result another screen passed; a result is shown at once. */
    fun setInput(
        defaultTone: String,
        defaultLength: String,
        defaultSpecify: String?,
        inputText: String?,
        result: String?,
        isFromOtherScreen: Boolean,
    ) {
        // Selection, then input, then result: a non-empty result replaces the input-only state
        // setInputText just built with a RephraseSuccessState.
        setSelection(defaultTone, defaultLength, defaultSpecify)
        inputText?.let {
            this.inputText = it
            setInputText(it)
        }
        if (!result.isNullOrEmpty()) {
            // Cached under the dialect current at this moment.
            cacheResult(defaultTone, defaultLength, defaultSpecify ?: "", result)
            val options = ParaphraseOptions(defaultTone, defaultLength, defaultSpecify, result)
            _uiState.update { it.copy(result = RephraseSuccessState(RephraseOutput(options, result))) }
        }
        paraphraseTrigger = if (isFromOtherScreen) ParaphraseTrigger.MANUAL else paraphraseTrigger
    }

    fun setSelection(tone: String, length: String?, specify: String?) {
        // A null length keeps the previous one; specify is replaced even with null.
        _optionsState.update { it.copy(tone = tone, length = length ?: it.length, specify = specify) }
    }

    /** The home spent the tone-lock trial on this tone; it is consumed when the screen is left. */
    fun consumeToneLockTrialFromHome(tone: String) {
        _uiState.update { it.copy(trialTones = it.trialTones + tone) }
    }

    /**
     * Switches the dialect: a shown result is redone in it (the text cached for it when there is
     * one); with no result only the dialect is stored.
     */
    fun changeDialect(text: String, dialect: ParaphraseDialect) {
        // Options come only from a RephraseSuccessState; other result kinds leave them null, and
        // then only the dialect is saved.
        val options = (_uiState.value.resultState as? RephraseSuccessState)?.result?.options
        // Saved before any lookup or request, because rephraseWith reads the dialect from
        // _dialectState.
        saveDialect(dialect)
        if (options == null || text.isEmpty()) return
        paraphraseTrigger = ParaphraseTrigger.DIALECT_CHANGE
        val cached = findCachedResult(options.tone, options.length, options.specify ?: "", dialect)
        if (cached != null) {
            // A cached text goes through setInput with no input text, so only the options and the
            // result change.
            setInput(options.tone, options.length, options.specify, null, cached, false)
            return
        }
        // The text passed in goes in the fourth field, so it is what gets rephrased.
        rephraseWith(options.copy(result = text))
    }

    fun findCachedResult(
        tone: String,
        length: String?,
        specify: String,
        dialect: ParaphraseDialect = _dialectState.value.dialect,
    ): String? = getCachedResult(tone, length, specify, dialect)

    /** A custom tone on its one free trial costs no use. */
    fun isFreeChange(tone: String, length: String?, specify: String?, isFromRephraseResult: Boolean): Boolean =
        isFromRephraseResult && ParaphraseToneLockGate.canUseTrialOnce(toneLockState, tone)

    /** Rephrases [text] with the options now selected. */
    fun rephrase(text: String) {
        val options = optionsState.value
        rephraseWith(ParaphraseOptions(options.tone, options.length, options.specify, text))
    }

    /**
     * Runs one request. The options' fourth field carries the text to rephrase (the input when
     * absent). A tone the lock applies to is held as lockedInput for the unlock bar instead.
     */
    fun rephraseWith(options: ParaphraseOptions) {
        // Options whose result is null fall back to inputText.
        val text = options.result ?: inputText
        // A locked tone only records lockedInput: no loading flag, no selection change and no
        // request.
        if (ParaphraseToneLockGate.isToneLocked(toneLockState, options.tone)) {
            _uiState.update { it.copy(lockedInput = options) }
            return
        }
        setSelection(options.tone, options.length, options.specify)
        _uiState.update { it.copy(isLoading = true, lockedInput = null) }
        // Any earlier request is cancelled first, so paraphraseJob holds only the latest one.
        cancelParaphraseJob()
        paraphraseJob = viewModelScope.launch(Dispatchers.IO) {
            paraphraseUseCase(text, options.tone, options.length, options.specify, _dialectState.value.dialect).fold(
                onSuccess = { output ->
                    withContext(Dispatchers.Main) { cacheResult(options.tone, options.length, options.specify ?: "", output) }
                    lastResult = output
                    val done = RephraseSuccessState(RephraseOutput(options.copy(result = output), output))
                    _uiState.update { it.copy(isLoading = false, result = done) }
                },
                onFailure = { error ->
                    _paraphraseError.value = error
                    _uiState.update { it.copy(isLoading = false) }
                },
            )
            // Runs after success or failure, so the count covers every finished request of this
            // view model; resetState does not reset it.
            performance.emit(++requestCount)
        }
    }

    fun cancelNudgeExpiry() {
        // Stops only the pending clear; a nudge already shown stays until something else clears
        // nudgeTone.
        nudgeExpiryJob?.cancel()
        nudgeExpiryJob = null
    }

    /** Clears the nudge after [delayMillis]. */
    fun scheduleNudgeExpiry(delayMillis: Long): Job = viewModelScope.launch {
        // The job is returned, not stored; scheduleNudge keeps it in nudgeExpiryJob.
        delay(delayMillis)
        nudgeTone.value = null
    }

    /** Nudges toward the default tone after a pause, when the nudge is on and none is showing. */
    fun scheduleNudge() {
        // Skips when the nudge is off, one is showing, or one is already waiting.
        if (!isDefaultNudgeEnabled.value || nudgeTone.value != null || nudgeJob?.isActive == true) return
        // Example: scheduled at uptime 10,000 ms, the default tone appears near 13,000,
        // nudgeExpiresAt becomes about 21,000, and the tone is cleared near 21,000. The expiry
        // runs in its own viewModelScope job, so cancelling nudgeJob once the tone appears does
        // not stop it.
        nudgeJob = viewModelScope.launch {
            delay(NUDGE_DELAY_MS)
            nudgeTone.value = defaultTone
            nudgeExpiresAt = SystemClock.uptimeMillis() + NUDGE_SHOWN_MS
            nudgeExpiryJob = scheduleNudgeExpiry(NUDGE_SHOWN_MS)
        }
    }

    /**
     * Both values are milliseconds: the wait before a nudge and how long it stays shown.
     */
    companion object {
        const val NUDGE_DELAY_MS = 3_000L
        const val NUDGE_SHOWN_MS = 8_000L
    }
}
