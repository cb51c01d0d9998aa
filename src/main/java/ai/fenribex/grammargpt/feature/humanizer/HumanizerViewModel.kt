/*
 * Holds and updates the humanizer screen state: the input text and its character limit, which
 * sheet (result, voice picker or create-voice) is open, the empty-input hint and the copied toast.
 * UI actions arrive through onAction, which rewrites one MutableStateFlow with copy() and sends
 * one-off navigation or clipboard requests through a SharedFlow of events. An init collector
 * watches only the active sheet and logs a page_access event when a visible sheet opens. Two jobs
 * clear the hint and the toast after 2000 ms, and each is cancelled when it is restarted. Premium
 * status and maxChars come from refreshLimit, which reads the limit on the IO dispatcher.
 */
package ai.fenribex.grammargpt.feature.humanizer

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.HumanizeInputType
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.feature.humanizer.compose.countWords
import android.text.SpannableStringBuilder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalyticsEvent
import unnamed.AnalyticsLogger
import unnamed.ApplyResult
import unnamed.BackClicked
import unnamed.ChangeVoiceFromResult
import unnamed.ClearTextClicked
import unnamed.CloseSheet
import unnamed.CopyAppliedText
import unnamed.CopyToClipboard
import unnamed.CreateVoiceBack
import unnamed.CreateVoiceClicked
import unnamed.CreateVoiceDraftConsumed
import unnamed.CreateVoiceSheet
import unnamed.CustomVoiceSelected
import unnamed.EditCustomVoice
import unnamed.EndpointTracking
import unnamed.HideCopiedToast
import unnamed.HistoryClicked
import unnamed.HumanizeClicked
import unnamed.HumanizerAction
import unnamed.HumanizerEvent
import unnamed.HumanizerUiState
import unnamed.HumanizerUtils
import unnamed.InfoClicked
import unnamed.InputClicked
import unnamed.InputTextChanged
import unnamed.LimitExceeded
import unnamed.MenuClicked
import unnamed.NavigateBack
import unnamed.NoOpAction
import unnamed.NoSheet
import unnamed.NotifySheetsClosed
import unnamed.OpenHistory
import unnamed.OpenMenu
import unnamed.OpenUpgrade
import unnamed.PasteClicked
import unnamed.PasteText
import unnamed.PremiumManager
import unnamed.ResultSheet
import unnamed.SheetsClosed
import unnamed.ShowInfo
import unnamed.StartHumanize
import unnamed.TextLimits
import unnamed.UnsupportedAction
import unnamed.UnsupportedPayloadAction
import unnamed.UpgradeClicked
import unnamed.VoiceSelected
import unnamed.VoiceSheet
import unnamed.VoiceSheetBack
import unnamed.VoiceSwitchConsumed

class HumanizerViewModel : ViewModel() {

    /**
     * Single source of truth for the screen. It is internal, so other code in the module can also
     * write it. Every change goes through update or copy, so the collectors of uiState see whole
     * snapshots.
     */
    internal val mutableState = kotlinx.coroutines.flow.MutableStateFlow(
        HumanizerUiState(
            "", 1000, false, false, null, false, NoSheet, "", null, null, 0, null, null, false, false,
            HumanizeInputType.TYPING, null, 0,
        )
    )
    val uiState: kotlinx.coroutines.flow.StateFlow<HumanizerUiState> = mutableState.asStateFlow()

    /**
     * Carries one-shot requests such as navigation, paste and clipboard writes. There is no
     * replay, so an event emitted while nothing collects is lost. The extra buffer of 4 lets emit
     * return at once while a collector lags.
     */
    private val eventChannel =
        kotlinx.coroutines.flow.MutableSharedFlow<HumanizerEvent>(extraBufferCapacity = 4)
    val events: kotlinx.coroutines.flow.SharedFlow<HumanizerEvent> = eventChannel.asSharedFlow()

    /**
     * Keep the running 2000 ms timers, so a new hint or copy can cancel the old one before its
     * reset fires.
     */
    private var hintJob: Job? = null
    private var copyResetJob: Job? = null

    init {
        // Logs a page access each time the visible sheet changes.
        mutableState
            .map { it.activeSheet }
            .distinctUntilChanged()
            .onEach { sheet ->
                val screen = when (sheet) {
                    // NoSheet maps to null, so closing every sheet is not logged. This also holds
                    // for the initial value that StateFlow emits to a new collector.
                    NoSheet -> null
                    ResultSheet -> PageScreen.HUMANIZER_RESULT
                    is VoiceSheet -> PageScreen.HUMANIZER_VOICE
                    is CreateVoiceSheet -> PageScreen.HUMANIZER_CREATE_VOICE
                }
                // distinctUntilChanged above means reopening the same sheet type is not logged.
                // Going from a voice sheet back to ResultSheet logs the result page again.
                if (screen != null) {
                    val params = LinkedHashMap<String, String>()
                    params["page_name"] = screen.value
                    params["is_premium"] = PremiumManager.getInstance().isPremium().toString()
                    AnalyticsLogger.log(AnalyticsEvent("page_access", params))
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Acts when the hint is visible or a timer job is still referenced. The job is not nulled
     * after its delay ends, so this may cancel a job that has already finished, which has no
     * effect.
     */
    fun dismissHint() {
        if (mutableState.value.showEmptyHint || hintJob != null) {
            hintJob?.cancel()
            hintJob = null
            mutableState.update { it.copy(showEmptyHint = false) }
        }
    }

    /**
     * Emits inside a coroutine so callers on any path need not suspend. The event therefore
     * reaches collectors after the current call returns.
     */
    fun emitEvent(event: HumanizerEvent) {
        viewModelScope.launch { eventChannel.emit(event) }
    }

    /**
     * Warns only non-premium users, whose text is not truncated and so can exceed maxChars. It
     * warns only when the text grew past the limit. With maxChars 1000, going from 1000 to 1005
     * warns, but deleting from 1010 to 1005 does not, because 1005 is not above 1010.
     */
    fun showLimitWarning(previousLength: Int) {
        val state = mutableState.value
        if (!state.isPremium) {
            val text = state.inputText
            if (text.length > state.maxChars && text.length > previousLength) {
                emitEvent(LimitExceeded)
            }
        }
    }

    fun onAction(action: HumanizerAction) {
        when (action) {
            is InputTextChanged -> onTextChanged(action.text, HumanizeInputType.TYPING)
            is CustomVoiceSelected -> {
                val tone = action.voice
                val current = mutableState.value
                // A create-voice sheet opened from the result screen returns there with the new
                // voice set as a pending switch. The result UI is expected to send
                // VoiceSwitchConsumed once it applies the switch.
                val create = current.activeSheet as? CreateVoiceSheet
                val returnToResult = create?.returnToResult == true
                if (returnToResult) {
                    mutableState.update {
                        it.copy(
                            activeSheet = ResultSheet,
                            pendingResultVoiceSwitch = tone,
                        )
                    }
                } else {
                    // Otherwise a fresh humanize run starts. Tracking uses the input as it stands
                    // now.
                    HumanizerUtils.trackHumanize(
                        PageScreen.HUMANIZER,
                        current.inputText,
                        current.lastInputSource,
                        countWords(current.inputText),
                        tone,
                    )
                    // Bumping resultSessionKey (for example 3 to 4) marks a new result session.
                    // The input and the chosen voice are snapshotted from current, read before
                    // update, so later typing does not change the result's source text.
                    mutableState.update {
                        it.copy(
                            activeSheet = ResultSheet,
                            resultSessionKey = it.resultSessionKey + 1,
                            resultInputText = current.inputText,
                            resultInitialVoice = tone,
                            pendingResultVoiceSwitch = null,
                        )
                    }
                }
            }
            is VoiceSelected -> {
                val tone = action.voice
                val current = mutableState.value
                // The flag is false when the active sheet is not a VoiceSheet, so a selection made
                // from any other sheet starts a new run.
                val sheet = current.activeSheet as? VoiceSheet
                val returnToResult = sheet?.returnToResult == true
                // The voice pick is tracked in both branches. Only a new run also tracks a
                // humanize request.
                HumanizerUtils.trackVoiceSelected(tone, PageScreen.HUMANIZER_VOICE)
                if (returnToResult) {
                    mutableState.update {
                        it.copy(
                            activeSheet = ResultSheet,
                            pendingResultVoiceSwitch = tone,
                        )
                    }
                } else {
                    HumanizerUtils.trackHumanize(
                        PageScreen.HUMANIZER,
                        current.inputText,
                        current.lastInputSource,
                        countWords(current.inputText),
                        tone,
                    )
                    mutableState.update {
                        it.copy(
                            activeSheet = ResultSheet,
                            resultSessionKey = it.resultSessionKey + 1,
                            resultInputText = current.inputText,
                            resultInitialVoice = tone,
                            resultPrecomputedFirst = null,
                            pendingResultVoiceSwitch = null,
                        )
                    }
                }
            }
            is UnsupportedAction -> throw NullPointerException()
            is UnsupportedPayloadAction -> throw NullPointerException()
            HumanizeClicked -> {
                val current = mutableState.value
                // Blank input never reaches the limit check. With maxChars 1000, a length of 1001
                // emits LimitExceeded and a length of 1000 emits StartHumanize.
                if (current.inputText.isNotBlank()) {
                    if (current.inputText.length > current.maxChars) {
                        emitEvent(LimitExceeded)
                    } else {
                        emitEvent(StartHumanize)
                    }
                } else if (!current.showEmptyHint) {
                    hintJob?.cancel()
                    mutableState.update { it.copy(showEmptyHint = true) }
                    hintJob = viewModelScope.launch {
                        kotlinx.coroutines.delay(2000)
                        mutableState.update { it.copy(showEmptyHint = false) }
                    }
                }
            }
            InputClicked -> {
                EndpointTracking.trackInputClick(Endpoint.HUMANIZE, PageScreen.HUMANIZER)
                dismissHint()
            }
            BackClicked -> {
                emitEvent(NavigateBack)
            }
            NoOpAction -> {}
            // The click is tracked before the navigation event is queued.
            UpgradeClicked -> {
                EndpointTracking.trackUpgradeClick(Endpoint.HUMANIZE, PageScreen.HUMANIZER)
                emitEvent(OpenUpgrade)
            }
            PasteClicked -> {
                emitEvent(PasteText)
            }
            ClearTextClicked -> {
                // The length is read before the update, so showLimitWarning compares the new
                // length with the old one.
                val previousLength = mutableState.value.inputText.length
                mutableState.update {
                    it.copy(
                        inputText = it.truncateToLimit(""),
                        clipboardAvailable = false,
                        showCopiedToast = false,
                    )
                }
                if (mutableState.value.showEmptyHint && "".isNotBlank()) {
                    dismissHint()
                }
                showLimitWarning(previousLength)
            }
            InfoClicked -> emitEvent(ShowInfo)
            is ApplyResult -> {
                // Puts the chosen result into the input, closes all sheets and clears the hint. It
                // records the voice and item number, so a later CopyAppliedText can attribute the
                // copy to them. The source APPLIED_RESULT lasts until the next text change
                // overwrites it.
                mutableState.update {
                    it.copy(
                        inputText = it.truncateToLimit(action.text),
                        showEmptyHint = false,
                        activeSheet = NoSheet,
                        clipboardAvailable = true,
                        showCopiedToast = false,
                        lastInputSource = HumanizeInputType.APPLIED_RESULT,
                        lastAppliedVoice = action.voice,
                        lastAppliedItemNumber = action.itemNumber,
                    )
                }
                emitEvent(SheetsClosed)
            }
            // This only acts when the voice picker was opened from the result screen. Otherwise
            // the state is left unchanged.
            VoiceSheetBack -> {
                val current = mutableState.value
                val sheet = current.activeSheet as? VoiceSheet
                if (sheet?.returnToResult == true) {
                    mutableState.update { it.copy(activeSheet = ResultSheet) }
                }
            }
            CreateVoiceBack -> {
                val current = mutableState.value
                val sheet = current.activeSheet as? CreateVoiceSheet
                // A create-voice sheet that did not come from the result returns to the voice
                // picker with returnToResult false, not to NoSheet.
                val nextSheet = if (sheet?.returnToResult == true) ResultSheet else VoiceSheet(returnToResult = false)
                mutableState.update { it.copy(activeSheet = nextSheet) }
            }
            CreateVoiceClicked -> {
                val current = mutableState.value
                // The create-voice sheet inherits the picker's returnToResult flag, so its save or
                // back action later knows whether to return to the result. The flag is false if no
                // VoiceSheet is open.
                val sheet = current.activeSheet as? VoiceSheet
                val returnToResult = sheet?.returnToResult == true
                mutableState.update {
                    it.copy(activeSheet = CreateVoiceSheet(returnToResult = returnToResult))
                }
            }
            CloseSheet -> {
                val current = mutableState.value
                // SheetsClosed is emitted only when a sheet was actually open, so repeated closes
                // send one event.
                if (current.activeSheet != NoSheet) {
                    mutableState.update { it.copy(activeSheet = NoSheet) }
                    emitEvent(SheetsClosed)
                }
            }
            VoiceSwitchConsumed -> {
                // The null check skips a needless update when nothing is pending. The same holds
                // for the draft restore below.
                if (mutableState.value.pendingResultVoiceSwitch != null) {
                    mutableState.update { it.copy(pendingResultVoiceSwitch = null) }
                }
            }
            CreateVoiceDraftConsumed -> {
                if (mutableState.value.pendingCreateVoiceDraftRestore != null) {
                    mutableState.update { it.copy(pendingCreateVoiceDraftRestore = null) }
                }
            }
            CopyAppliedText -> {
                val current = mutableState.value
                // Empty input returns before any tracking, toast or clipboard event.
                // Whitespace-only text is still copied.
                val copyText = current.inputText.ifEmpty { null } ?: return
                // A copy is tracked only after an applied result has set lastAppliedVoice.
                current.lastAppliedVoice?.let { voice ->
                    HumanizerUtils.trackCopy(
                        voice,
                        current.lastAppliedItemNumber,
                        PageScreen.HUMANIZER,
                    )
                }
                // Cancelling the old reset lets rapid copies restart the full 2000 ms of toast
                // time, instead of hiding it early.
                copyResetJob?.cancel()
                mutableState.update { it.copy(showCopiedToast = true) }
                emitEvent(CopyToClipboard(copyText))
                copyResetJob = viewModelScope.launch {
                    delay(2000)
                    mutableState.update { it.copy(showCopiedToast = false) }
                }
            }
            // This cancels the pending reset so it cannot fire later. The state is only touched
            // when the toast is visible.
            HideCopiedToast -> {
                if (mutableState.value.showCopiedToast) {
                    copyResetJob?.cancel()
                    mutableState.update { it.copy(showCopiedToast = false) }
                }
            }
            // Opening the picker with returnToResult true makes the next VoiceSelected send the
            // user back to the result with a pending voice switch, rather than starting a new run.
            ChangeVoiceFromResult -> mutableState.update { it.copy(activeSheet = VoiceSheet(returnToResult = true)) }
            HistoryClicked -> emitEvent(OpenHistory)
            NotifySheetsClosed -> emitEvent(SheetsClosed)
            MenuClicked -> emitEvent(OpenMenu)
            is EditCustomVoice -> {
                // The draft is handed to the create-voice sheet through
                // pendingCreateVoiceDraftRestore, which CreateVoiceDraftConsumed clears. Any
                // pending result voice switch is dropped.
                val tone = action.draft
                mutableState.update {
                    it.copy(
                        activeSheet = CreateVoiceSheet(returnToResult = action.returnToResult),
                        pendingResultVoiceSwitch = null,
                        pendingCreateVoiceDraftRestore = tone,
                    )
                }
            }
        }
    }

    /**
     * Opens the voice picker as a fresh choice, not bound to a result, and resets the clipboard
     * and toast flags.
     */
    fun hideSheet() {
        mutableState.update {
            it.copy(
                activeSheet = VoiceSheet(returnToResult = false),
                clipboardAvailable = false,
                showCopiedToast = false,
            )
        }
    }

    /**
     * The limit is read on the IO dispatcher, and state is then updated back on viewModelScope.
     * Overlapping calls are not serialized, so the last to finish sets maxChars.
     */
    fun refreshLimit(isPremium: Boolean) {
        viewModelScope.launch {
            val maxChars = withContext(Dispatchers.IO) {
                HumanizerUtils.getCharacterLimit(isPremium)
            }
            mutableState.update { current ->
                val updated = current.copy(maxChars = maxChars, isPremium = isPremium)
                // Truncation runs on the already updated copy, so it uses the new isPremium and
                // maxChars and not the previous ones.
                updated.copy(inputText = updated.truncateToLimit(updated.inputText))
            }
        }
    }

    /**
     * Any edit clears clipboardAvailable and the copied toast, and records where the text came
     * from.
     */
    fun onTextChanged(text: String, source: HumanizeInputType) {
        val previousLength = mutableState.value.inputText.length
        mutableState.update {
            it.copy(
                inputText = it.truncateToLimit(text),
                clipboardAvailable = false,
                showCopiedToast = false,
                lastInputSource = source,
            )
        }
        // Only non-blank text dismisses the hint. Blank text lets the hint run out its timer.
        if (text.isNotBlank() && mutableState.value.showEmptyHint) {
            dismissHint()
        }
        // Called after the update, so state.inputText in showLimitWarning is the new text.
        showLimitWarning(previousLength)
    }

    // Only a premium state cuts the text down to maxChars.
    private fun HumanizerUiState.truncateToLimit(text: String): String {
        return maxChars.takeIf { isPremium }?.let { TextLimits.truncate(it, text) } ?: text
    }

    /**
     * The builder is stored as it is passed. Passing null clears upgradeMessage.
     */
    fun updateFormattedText(builder: SpannableStringBuilder?) {
        mutableState.update { it.copy(upgradeMessage = builder) }
    }
}
