/*
 * Drives the create-voice wizard: one MutableStateFlow holds the whole screen state, and onAction
 * turns each UI action into state copies, analytics events and one-off effects. On Analyze, the
 * input is first checked for word counts; accepted input moves the screen to Processing. There, a
 * single tracked coroutine job runs the processing, intro or showcase work, and every launch
 * cancels the previous job first. On the Details screen the drafted voice gets its final name; for
 * non-premium users the save first goes through a paywall, and submitPending records that a save
 * is waiting on it. Effects leave by two routes: events, a SharedFlow fed by emitEffect, and
 * effects, a buffered channel fed by trySend for paywall prompts and declines.
 */
package ai.fenribex.grammargpt.feature.humanizer.create_voice

import ai.fenribex.grammargpt.core.tracking.HumanizeCreateExitStep
import ai.fenribex.grammargpt.data.repository.HumanizerRepositoryImpl
import ai.fenribex.grammargpt.feature.humanizer.compose.countWords
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AnalyzeClick
import unnamed.AppUtilities
import unnamed.AppUtils
import unnamed.BackPressed
import unnamed.BlueHighlightState
import unnamed.ClearDescription
import unnamed.ClearSample
import unnamed.ClearVoiceName
import unnamed.Close
import unnamed.CloseClick
import unnamed.ConfirmDiscardVoice
import unnamed.ConfirmExitAnalyzing
import unnamed.CreateCustomVoiceUseCase
import unnamed.CreateVoiceEffect
import unnamed.CreateVoiceUiState
import unnamed.CreatedVoice
import unnamed.CustomVoice
import unnamed.DescChanged
import unnamed.DescriptionInfoClick
import unnamed.DiscardDialogDismissed
import unnamed.EditInputClick
import unnamed.ErrorDismissed
import unnamed.ExitDialogDismissed
import androidx.lifecycle.viewModelScope
import unnamed.IssueCounts
import unnamed.KeepAnalyzing
import unnamed.KeepVoiceClick
import unnamed.NameTooLong
import unnamed.NavigateBack
import unnamed.NoNameIssue
import unnamed.NoneHighlightState
import unnamed.OpenDescriptionInfo
import unnamed.OpenSampleInfo
import unnamed.PaywallDeclined
import unnamed.PremiumState
import unnamed.ProcessingPaywallResult
import unnamed.ListCustomVoices
import unnamed.ObserveCustomVoicesPage1
import unnamed.RetryClick
import unnamed.SampleChangedEvent
import unnamed.SampleInfoClick
import unnamed.SavePaywallResult
import unnamed.SaveVoiceClick
import unnamed.ShowSavePaywall
import unnamed.ShowcaseResult
import unnamed.CreateVoiceAction
import unnamed.VoiceCreated
import unnamed.VoiceFlowCounter
import unnamed.VoiceFlowDismissed
import unnamed.VoiceFlowDone
import unnamed.VoiceFlowIdle
import unnamed.VoiceFlowShowcase
import unnamed.VoiceNameChanged
import unnamed.VoiceNameEdit

/**
 * ViewModel for the voice-creation flow. Holds a single [CreateVoiceUiState]
 * (input screen, processing screen, or details screen) and translates UI
 * actions into state updates and one-off effects.
 */
class CreateVoiceViewModel(
    internal val createCustomVoiceUseCase: CreateCustomVoiceUseCase,
    internal val listCustomVoices: ListCustomVoices,
    private val observeCustomVoicesPage1: ObserveCustomVoicesPage1,
) : ViewModel() {

    /**
     * Starts on the Input screen with empty texts, no banner, no draft, step index 0, NoNameIssue
     * and an idle voice flow; every later change goes through update with copy, so the UI always
     * receives a whole new state.
     */
    internal val stateFlow = MutableStateFlow(
        CreateVoiceUiState(
            "", "", false, NoneHighlightState, CreateVoiceScreen.Input, 0, false, false, null, "",
            NoNameIssue, false, false, VoiceFlowIdle,
        ),
    )
    /**
     * Read-only view for the UI; only this class writes through stateFlow.
     */
    val state: StateFlow<CreateVoiceUiState> = stateFlow.asStateFlow()

    /**
     * Has no replay, so an effect emitted while nothing collects events is not kept for a later
     * collector; the extra buffer of 4 lets emit return without waiting on a slow collector until
     * it fills.
     */
    internal val eventFlow = MutableSharedFlow<CreateVoiceEffect>(extraBufferCapacity = 4)
    val events: SharedFlow<CreateVoiceEffect> = eventFlow.asSharedFlow()

    /**
     * Unlike events, a buffered channel holds effects until a collector receives them, and each
     * effect goes to one collector only; the paywall prompt and the declines are sent here.
     */
    internal val effectChannel = Channel<CreateVoiceEffect>(Channel.BUFFERED)
    val effects: Flow<CreateVoiceEffect> = effectChannel.receiveAsFlow()

    /**
     * The one running processing, intro or showcase coroutine; cancelProcessing stops and clears
     * it before each new launch and on exit paths.
     */
    private var job: Job? = null

    // Set while the paywall opened from the save action is pending.
    private var submitPending = false

    internal var lastText = ""

    internal val apiCounters = unnamed.ApiCounters()

    /**
     * Several branches read stateFlow.value into a local snapshot first, so updates made later in
     * the same branch do not change what that branch passes on.
     */
    fun onAction(action: CreateVoiceAction) {
        when (action) {
            is DescChanged -> updateDescription(action.text)
            is SampleChangedEvent -> updateSample(action.text)
            DescriptionInfoClick -> {
                emitEffect(OpenDescriptionInfo)
            }
            SampleInfoClick -> {
                emitEffect(OpenSampleInfo)
            }
            ClearDescription -> {
                updateDescription("")
            }
            ClearSample -> {
                updateSample("")
            }
            AnalyzeClick -> {
                // These input values are checked below and then handed unchanged to
                // retryListThenProceed or proceedWithSubmit.
                val currentState = stateFlow.value
                val currentDesc = currentState.descText
                val currentSample = currentState.sampleText
                Analytics.trackEvent(
                    AnalyticsEvent(
                        eventName = "humanize_voice_click_analyze",
                        params = AppUtilities.analyzeVoiceInput(currentDesc, currentSample),
                    ),
                )

                // An empty field is skipped, so filling only one field is enough; only when both
                // are empty does the blue highlight ask for input.
                val banner = when {
                    currentDesc.isEmpty() && currentSample.isEmpty() -> BlueHighlightState
                    else -> {
                        val descWC = countWords(currentDesc)
                        val sampleWC = countWords(currentSample)
                        // Limits are strict: a 100-word description passes, 101 words gives
                        // descOver = 101; the sample allows up to 500 words.
                        val tooLong = if (currentDesc.isNotEmpty() && descWC > 100) descWC else null
                        val sampleTooLong =
                            if (currentSample.isNotEmpty() && sampleWC > 500) sampleWC else null
                        val tooShort =
                            if (currentDesc.isNotEmpty() && tooLong == null && descWC < 10) descWC else null
                        val sampleTooShort =
                            if (currentSample.isNotEmpty() && sampleTooLong == null && sampleWC < 10) sampleWC else null
                        // For example, a 120-word description with an empty sample gives
                        // IssueCounts(descOver = 120) with the other three counts null.
                        if (tooLong != null || sampleTooLong != null || tooShort != null || sampleTooShort != null) {
                            IssueCounts(
                                descOver = tooLong,
                                sampleOver = sampleTooLong,
                                descUnder = tooShort,
                                sampleUnder = sampleTooShort,
                            )
                        } else {
                            NoneHighlightState
                        }
                    }
                }

                // Any banner stops the analysis here; editing either text clears the banner again
                // through updateDescription or updateSample.
                if (banner != NoneHighlightState) {
                    stateFlow.update { it.copy(banner = banner) }
                    return
                }

                // Premium status comes from the snapshot, which PremiumState actions keep up to
                // date.
                val alreadyPremium = currentState.isPremium
                // The first voice-list page has not been loaded yet.
                val canShowIntro =
                    !alreadyPremium &&
                        (observeCustomVoicesPage1.repository as HumanizerRepositoryImpl).customVoicesCache.voices.value == null &&
                        VoiceFlowCounter.getHumanizerVoiceFlow() is VoiceFlowDone

                // The intro path switches to Processing at once and runs retryListThenProceed
                // inside the tracked job, so exiting or a paywall result can cancel it; any other
                // case, premium included, goes to proceedWithSubmit.
                if (canShowIntro) {
                    cancelProcessing()
                    stateFlow.update {
                        it.copy(
                            screen = CreateVoiceScreen.Processing,
                            processingStepIndex = 0,
                            showExitDialog = false,
                            voiceDraft = null,
                        )
                    }
                    job = viewModelScope.launch {
                        retryListThenProceed(currentState)
                    }
                } else {
                    proceedWithSubmit(currentState)
                }
            }
            BackPressed -> {
                handleExit(NavigateBack)
            }
            CloseClick -> {
                handleExit(Close)
            }
            // Logs the exit at the analyzing step, stops the job and clears all input back to an
            // empty Input screen; no navigation effect is emitted, so the wizard stays open.
            ConfirmExitAnalyzing -> {
                Analytics.trackEvent(
                    AnalyticsEvent(
                        eventName = "humanize_voice_create_exit",
                        params = mapOf("step" to HumanizeCreateExitStep.ANALYZING.value),
                    ),
                )
                cancelProcessing()
                resetState()
            }
            // Only hides the exit dialog; the processing job was never paused when the dialog
            // opened, so it just continues.
            KeepAnalyzing -> {
                clearDetailsError()
            }
            ExitDialogDismissed -> {
                clearDetailsError()
            }
            is VoiceNameChanged -> updateSummary(action.text)
            ClearVoiceName -> {
                updateSummary("")
            }
            SaveVoiceClick -> {
                val currentState = stateFlow.value
                val draft = currentState.voiceDraft
                if (draft != null) {
                    // The .also applies only to the draft.name fallback: when the typed name is
                    // blank, the draft's name is written into voiceName, which is why latestState
                    // is read again below.
                    val name =
                        currentState.voiceName.trim().takeIf { it.isNotEmpty() } ?: draft.name
                            .also { stateFlow.update { s -> s.copy(voiceName = it) } }
                    if (name.isNotEmpty()) {
                        // For example, a 51-character name sets NameTooLong(51) and stops the
                        // save; editing the name clears it through updateSummary.
                        if (name.length > 50) {
                            stateFlow.update { it.copy(detailsBanner = NameTooLong(name.length)) }
                            return
                        }
                        val latestState = stateFlow.value
                        // A save that already waits on the paywall (submitPending set) goes
                        // straight to submitVoice on the next save click, as does any premium
                        // user.
                        if (latestState.isPremium || submitPending) {
                            submitVoice(latestState)
                        } else {
                            // Marks the flow as done, remembers the pending save and asks the UI,
                            // through the channel, to open the save paywall; its outcome comes
                            // back as SavePaywallResult or ShowcaseResult.
                            stateFlow.update { it.copy(pendingShowcase = VoiceFlowDone) }
                            submitPending = true
                            effectChannel.trySend(ShowSavePaywall)
                        }
                    }
                }
            }
            EditInputClick -> {
                resetToInput()
            }
            RetryClick -> {
                // The input texts are kept across the error; with isPremium false, startProcessing
                // restarts from step index 0.
                val savedInput = stateFlow.value
                stateFlow.update { it.copy(showAnalyzeErrorDialog = false) }
                startProcessing(savedInput.descText, savedInput.sampleText, isPremium = false)
            }
            ErrorDismissed -> {
                resetToInput()
            }
            is PremiumState -> {
                stateFlow.update { it.copy(isPremium = action.isPremium) }
            }
            is SavePaywallResult -> {
                // On success the snapshot copied with isPremium true is submitted, so submitVoice
                // sees the draft and name as they were when the result arrived.
                val confirmed = action.success
                val currentState = stateFlow.value
                if (confirmed) {
                    stateFlow.update { it.copy(isPremium = true, pendingShowcase = VoiceFlowIdle) }
                    submitVoice(currentState.copy(isPremium = true))
                } else {
                    stateFlow.update { it.copy(pendingShowcase = VoiceFlowDismissed) }
                    effectChannel.trySend(PaywallDeclined)
                }
            }
            is ProcessingPaywallResult -> {
                val confirmed = action.success
                // The running job is always stopped first; on success processing starts again as
                // premium, which keeps the current step index instead of going back to 0.
                cancelProcessing()
                if (confirmed) {
                    stateFlow.update { it.copy(isPremium = true, pendingShowcase = VoiceFlowIdle) }
                    val s = stateFlow.value
                    startProcessing(
                        descText = s.descText,
                        sampleText = s.sampleText,
                        isPremium = true,
                    )
                } else {
                    stateFlow.update { it.copy(pendingShowcase = VoiceFlowDismissed) }
                    effectChannel.trySend(PaywallDeclined)
                }
            }
            is ShowcaseResult -> {
                val confirmed = action.success
                // Captured before the state changes below; it decides between finishing the
                // pending save and restarting processing.
                val wasSubmitPending = submitPending
                stateFlow.update { it.copy(pendingShowcase = VoiceFlowIdle) }
                cancelProcessing()
                if (confirmed) {
                    stateFlow.update { it.copy(isPremium = true) }
                    if (wasSubmitPending) {
                        submitVoice(stateFlow.value)
                    } else {
                        val s = stateFlow.value
                        startProcessing(s.descText, s.sampleText, isPremium = true)
                    }
                } else {
                    // Declining the showcase clears the whole flow and closes the wizard through
                    // the events stream.
                    resetState()
                    emitEffect(Close)
                }
            }
            ConfirmDiscardVoice -> {
                Analytics.trackEvent(
                    AnalyticsEvent(
                        eventName = "humanize_voice_create_exit",
                        params = mapOf("step" to HumanizeCreateExitStep.DETAILS.value),
                    ),
                )
                // Reached from the delete-voice dialog that handleExit shows on Close from
                // Details; the draft is dropped and the wizard closes.
                if (submitPending) submitPending = false
                resetState()
                emitEffect(Close)
            }
            DiscardDialogDismissed -> {
                clearInputError()
            }
            KeepVoiceClick -> {
                clearInputError()
            }
        }
    }

    /** Returns the user to the input screen without exiting the wizard. */
    fun resetToInput() {
        // Text fields are kept so the user can edit them; only the job, the step index and the
        // error dialog are reset.
        cancelProcessing()
        stateFlow.update {
            it.copy(
                screen = CreateVoiceScreen.Input,
                processingStepIndex = 0,
                showAnalyzeErrorDialog = false,
            )
        }
    }

    /**
     * What an exit does depends on the screen: on Details, Close asks for confirmation and back
     * returns to Input keeping the texts; on Processing, either event only opens the exit dialog;
     * on any other screen, such as Input, the flow is reset and the event itself is emitted.
     */
    fun handleExit(event: CreateVoiceEffect) {
        when (stateFlow.value.screen) {
            CreateVoiceScreen.Details -> {
                // The delete-voice dialog is answered by ConfirmDiscardVoice, or hidden by
                // DiscardDialogDismissed or KeepVoiceClick.
                if (event == Close) {
                    stateFlow.update { it.copy(showDeleteVoiceDataDialog = true) }
                } else {
                    Analytics.trackEvent(
                        AnalyticsEvent(
                            eventName = "humanize_voice_create_exit",
                            params = mapOf("step" to HumanizeCreateExitStep.DETAILS.value),
                        ),
                    )
                    if (submitPending) submitPending = false
                    stateFlow.update {
                        it.copy(
                            screen = CreateVoiceScreen.Input,
                            processingStepIndex = 0,
                            showExitDialog = false,
                            showAnalyzeErrorDialog = false,
                            voiceDraft = null,
                            voiceName = "",
                            detailsBanner = NoNameIssue,
                        )
                    }
                }
            }
            // The job keeps running behind the dialog; ConfirmExitAnalyzing stops it, while
            // KeepAnalyzing or ExitDialogDismissed just hide the dialog.
            CreateVoiceScreen.Processing -> {
                stateFlow.update { it.copy(showExitDialog = true) }
            }
            else -> {
                Analytics.trackEvent(
                    AnalyticsEvent(
                        eventName = "humanize_voice_create_exit",
                        params = mapOf("step" to HumanizeCreateExitStep.INPUT.value),
                    ),
                )
                // Clears the pending save so a later save click shows the paywall again rather
                // than submitting directly.
                if (submitPending) submitPending = false
                resetState()
                emitEffect(event)
            }
        }
    }

    /**
     * Runs the emit in its own viewModelScope coroutine so callers do not suspend; callers such as
     * submitVoice reset the state right after, but the effect already carries its data.
     */
    fun emitEffect(effect: CreateVoiceEffect) {
        viewModelScope.launch { eventFlow.emit(effect) }
    }

    /**
     * Stops any processing coroutine still held in job when the ViewModel is cleared.
     */
    override fun onCleared() {
        cancelProcessing()
    }

    /** Shows the processing showcase when the voice flow calls for it, otherwise starts processing directly. */
    fun proceedWithSubmit(s: CreateVoiceUiState) {
        // Premium users always get VoiceFlowIdle and so skip the showcase; for others the counter
        // decides.
        val pending = if (s.isPremium) VoiceFlowIdle else VoiceFlowCounter.getHumanizerVoiceFlow()
        // Both a showcase still to show and one that was dismissed earlier lead to the showcase
        // run; the chosen value is stored as pendingShowcase for the UI.
        val isShowcase = pending is VoiceFlowShowcase || pending is VoiceFlowDismissed
        if (isShowcase) {
            cancelProcessing()
            stateFlow.update {
                it.copy(
                    screen = CreateVoiceScreen.Processing,
                    processingStepIndex = 0,
                    showExitDialog = false,
                    voiceDraft = null,
                    pendingShowcase = pending,
                )
            }
            // The showcase runs in the tracked job so that a ShowcaseResult or an exit can cancel
            // it.
            job = viewModelScope.launch {
                startProcessingShowcase()
            }
        } else {
            startProcessing(s.descText, s.sampleText, isPremium = false)
        }
    }

    /** Emits the drafted voice under its final name and resets the flow. */
    fun submitVoice(s: CreateVoiceUiState) {
        // Returns without any effect when there is no draft or the trimmed name is blank, so the
        // state is left as it was.
        val draft = s.voiceDraft ?: return
        val finalName = s.voiceName.trim().takeIf { it.isNotEmpty() } ?: return
        // Compares the trimmed name, so for example "  My Voice " against a draft named "Formal"
        // gives isRenamed = true, while "Formal " gives false.
        val isRenamed = finalName != draft.name
        // Stored in a shared holder that other code can read after this ViewModel has reset.
        AppUtils.holder = VoiceNameEdit(isRenamed = isRenamed)
        if (submitPending) submitPending = false

        val createdVoice = CustomVoice(
            id = draft.id,
            name = finalName,
            subSummary = draft.subSummary,
            summary = draft.summary,
            profile = draft.profile,
            description = draft.description,
            writingSample = draft.writingSample,
            createdAt = draft.createdAt,
        )

        // The effect goes out through events, then the flow returns to an empty Input screen;
        // isPremium is the only premium state that survives the reset.
        emitEffect(VoiceCreated(CreatedVoice(createdVoice)))
        resetState()
    }

    private fun startProcessing(descText: String, sampleText: String, isPremium: Boolean) {
        cancelProcessing()
        // Premium restarts after a paywall or showcase resume at the current step, for example
        // step 2 stays 2; every non-premium start begins at 0.
        val currentIdx = if (isPremium) stateFlow.value.processingStepIndex else 0
        stateFlow.update {
            it.copy(
                screen = CreateVoiceScreen.Processing,
                processingStepIndex = currentIdx,
                showExitDialog = false,
                voiceDraft = null,
            )
        }

        // voiceDraft was cleared above, so the Details data comes only from what
        // startProcessingSuspend produces in this run.
        job = viewModelScope.launch {
            startProcessingSuspend(currentIdx, descText, sampleText)
        }
    }

    private fun cancelProcessing() {
        // Cancelling a job that has already finished does nothing, so only an active one is
        // cancelled; the field is cleared in either case.
        job?.takeIf { it.isActive }?.cancel()
        job = null
    }

    private fun clearDetailsError() {
        stateFlow.update { it.copy(showExitDialog = false) }
    }

    private fun clearInputError() {
        stateFlow.update { it.copy(showDeleteVoiceDataDialog = false) }
    }

    /**
     * Clears input, banners, dialogs, draft, name and showcase state; isPremium is not touched.
     */
    private fun resetState() {
        stateFlow.update {
            it.copy(
                descText = "",
                sampleText = "",
                banner = NoneHighlightState,
                screen = CreateVoiceScreen.Input,
                processingStepIndex = 0,
                showExitDialog = false,
                voiceDraft = null,
                voiceName = "",
                detailsBanner = NoNameIssue,
                showDeleteVoiceDataDialog = false,
                pendingShowcase = VoiceFlowIdle,
            )
        }
    }

    /**
     * Editing clears any word-count banner; the next Analyze click checks the new text again.
     */
    private fun updateDescription(text: String) {
        stateFlow.update { it.copy(descText = text, banner = NoneHighlightState) }
    }

    private fun updateSample(text: String) {
        stateFlow.update { it.copy(sampleText = text, banner = NoneHighlightState) }
    }

    /**
     * Editing the name clears a NameTooLong banner so it is shown only for the name that was
     * saved.
     */
    private fun updateSummary(name: String) {
        stateFlow.update { it.copy(voiceName = name, detailsBanner = NoNameIssue) }
    }
}
