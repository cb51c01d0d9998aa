/*
 * Holds the humanizer result screen: a state flow with the variations generated per voice key, the
 * voice chips and the loading and dialog flags, plus a one-shot event flow for navigation, copy,
 * speak and apply. The UI sends taps to onAction. Choosing a voice that has no texts yet,
 * regenerating, or saving a custom voice stores a pendingRequest and emits RequestGeneration. The
 * UI then either calls retryPending, which runs generateFor, or applyPendingRequest, which drops
 * the request. generateFor records lastRequest so RetryClick and cancelOnError can use it. Voices
 * are addressed by string keys ("preset:NAME", "custom:id", "draft"), which voiceKey builds and
 * resolveVoice reads back.
 */
package ai.fenribex.grammargpt.feature.humanizer.result

import ai.fenribex.grammargpt.core.network.auth.TokenProvider
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.HumanizeResultTapType
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.data.repository.HumanizerRepositoryImpl
import ai.fenribex.grammargpt.domain.model.humanizer.HumanizerPreset

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import unnamed.ApplyClick
import unnamed.ApplyText
import unnamed.BackClick
import unnamed.BaseViewModel
import unnamed.CloseScreen
import unnamed.CopyClick
import unnamed.CopyText
import unnamed.CreateVoiceClick
import unnamed.CustomVoice
import unnamed.CustomVoiceChip
import unnamed.DraftVoice
import unnamed.ErrorCancelClick
import unnamed.ErrorDismiss
import unnamed.EventLogger
import unnamed.GenerationRequest
import unnamed.HumanizeUseCase
import unnamed.humanize
import unnamed.HumanizerResultAction
import unnamed.HumanizerResultEvent
import unnamed.HumanizerResultState
import unnamed.HumanizerTracker
import unnamed.HumanizerVoice
import unnamed.IgnoredClick
import unnamed.InfoClick
import unnamed.ListCustomVoices
import unnamed.NavigateToCustomVoice
import unnamed.NextClick
import unnamed.ObserveCustomVoicesPage1
import unnamed.PresetVoice
import unnamed.PresetVoiceChip
import unnamed.PreviousClick
import unnamed.RegenerateClick
import unnamed.RemoteConfigFlags
import unnamed.RequestGeneration
import unnamed.RetryClick
import unnamed.SavedCustomVoice
import unnamed.SelectVoice
import unnamed.ShowCustomVoicePaywall
import unnamed.ShowInfo
import unnamed.SpeakClick
import unnamed.SpeakText
import unnamed.StopDialogCancelClick
import unnamed.StopDialogDismiss
import unnamed.StopGenerationClick
import unnamed.TrackingEvent
import unnamed.VoiceChanged
import unnamed.VoiceChip
import unnamed.VoiceSaved

/**
 * Drives the result sheet; the host calls startSession first, then forwards taps through onAction
 * and follows up RequestGeneration events with retryPending or applyPendingRequest.
 */
class HumanizerResultViewModel(
    private val humanizeUseCase: HumanizeUseCase,
    private val tokenProvider: TokenProvider,
    private val listCustomVoices: ListCustomVoices,
    observeCustomVoicesPage1: ObserveCustomVoicesPage1,
) : BaseViewModel() {

    /**
     * Single source of truth for the sheet; every change goes through update or copy, so
     * collectors always see a whole state.
     */
    private val _state = MutableStateFlow(HumanizerResultState())
    val state: StateFlow<HumanizerResultState> = _state.asStateFlow()

    /**
     * No replay: an event emitted while nothing collects is lost, and the buffer of 4 lets a few
     * events queue behind a slow collector before emit suspends.
     */
    private val _events = MutableSharedFlow<HumanizerResultEvent>(extraBufferCapacity = 4)
    val events: SharedFlow<HumanizerResultEvent> = _events.asSharedFlow()

    /**
     * At most one generation runs at a time; generateFor and StopGenerationClick cancel this job
     * before anything else happens.
     */
    private var generationJob: Job? = null

    /** Unsaved custom voice returned by the custom-voice screen, resolved by the "draft" key. */
    private var draftVoice: CustomVoice? = null

    /**
     * Generation waiting for the UI after [RequestGeneration]; fired by [retryPending] or dropped by
     * [applyPendingRequest], which restores the previously active voice.
     */
    private var pendingRequest: GenerationRequest? = null

    /** The last generation started, run again on retry. */
    private var lastRequest: GenerationRequest? = null

    private var requestCount: Int = 0

    /** The result session the sheet started last (the host's session key); 0 before any. */
    var sessionKey: Int = 0

    /** The user's saved custom voices (Page 1), shown first in the tab strip. */
    private var customVoices: List<CustomVoice> = emptyList()


    init {
        // Live-reflect saved custom voices (page 1) in the chip strip.
        (observeCustomVoicesPage1.repository as HumanizerRepositoryImpl).customVoicesCache.voices
            .onEach { page ->
                customVoices = page?.voices.orEmpty()
                // Rebuilds the chips around the current active key so the focused chip survives a
                // refresh of the list.
                _state.update { it.copy(chips = buildVoiceList(it.activeKey)) }
            }
            .launchIn(viewModelScope)
        // The page is fetched once, off the main thread, only when the remote flag is on; the
        // call's return value is not used here.
        if (RemoteConfigFlags.isCustomVoiceEnabled()) {
            viewModelScope.launch(Dispatchers.IO) {
                listCustomVoices()
            }
        }
    }

    // ── Action dispatch ──────────────────────────────────────────────────

    fun onAction(action: HumanizerResultAction) {
        when (action) {
            is SelectVoice -> selectVoice(action.voiceKey)
            is VoiceSaved -> onCustomVoiceSaved(action.voice)
            CreateVoiceClick -> emitEvent(NavigateToCustomVoice)
            IgnoredClick -> Unit
            // Sends the text shown for the active voice at the state's currentIndex(); getOrNull
            // means nothing is emitted when there is no active key, no texts, or the index is past
            // the end.
            SpeakClick -> {
                val endpoint = Endpoint.HUMANIZE
                EventLogger.log(TrackingEvent("result_tap_sound", mapOf("type" to endpoint.featureValue)))
                val chip = _state.value
                val list = chip.activeKey?.let { chip.textsByVoice[it] } ?: emptyList()
                list.getOrNull(chip.currentIndex())?.let { emitEvent(SpeakText(it)) }
            }
            // The copy is tracked with nextItemNumber(), the 1-based position of the shown
            // variation, before the text itself is sent.
            CopyClick -> {
                currentVoice()?.let {
                    HumanizerTracker.trackCopy(it, nextItemNumber(), PageScreen.HUMANIZER_RESULT)
                }

                val chip = _state.value
                val list = chip.activeKey?.let { chip.textsByVoice[it] } ?: emptyList()
                list.getOrNull(chip.currentIndex())?.let { emitEvent(CopyText(it)) }
            }
            // Analytics first, then a forced regeneration of the active voice. prevActiveKey is
            // null, so dropping the request through applyPendingRequest leaves the active chip
            // unchanged.
            RegenerateClick ->  // Queue a forced regeneration of the active voice
                {
                    HumanizerTracker.trackResultTap(HumanizeResultTapType.REGEN)
                    currentVoice()?.let { tone ->
                        val itemNumber = nextItemNumber()
                        EventLogger.log(
                            TrackingEvent(
                                "result_humanize_tap_regen",
                                mapOf(
                                    "type" to "humanize",
                                    "usage_context" to "in_app",
                                    "tone" to HumanizerTracker.toneLabel(tone),
                                    "item_number" to itemNumber.toString(),
                                ),
                            ),
                        )
                    }
                    // With no active voice nothing is queued and no RequestGeneration is emitted.
                    _state.value.activeKey?.let { activeKey: String ->
                        pendingRequest = GenerationRequest(
                            voiceKey = activeKey,
                            forceRegen = true,
                            prevActiveKey = null,
                        )
                        emitEvent(RequestGeneration)
                    }
                }
            // Prev / Next across the variations pager.
            PreviousClick -> {
                EventLogger.log(
                    TrackingEvent("result_tap_humanize", mapOf("type" to HumanizeResultTapType.PREV.value)),
                )
                // Steps one variation back; moveIndex clamps at 0.
                moveIndex(-1)
            }

            NextClick -> {
                EventLogger.log(
                    TrackingEvent("result_tap_humanize", mapOf("type" to HumanizeResultTapType.NEXT.value)),
                )
                // Steps one variation forward; moveIndex clamps at the last text.
                moveIndex(+1)
            }

            ApplyClick ->  // Apply the current variation to the input
                {
                    HumanizerTracker.trackResultTap(HumanizeResultTapType.APPLY)
                    val tone = currentVoice()
                    // The item number is taken before the text is read, so the analytics event and
                    // ApplyText report the same position; tone may be null and is passed on as is.
                    val itemNumber = nextItemNumber()
                    tone?.let {
                        EventLogger.log(
                            TrackingEvent(
                                "result_humanize_tap_apply",
                                mapOf(
                                    "usage_context" to "in_app",
                                    "page_name" to PageScreen.HUMANIZER_RESULT.value,
                                    "item_number" to itemNumber.toString(),
                                    "tone" to HumanizerTracker.toneLabel(it),
                                ),
                            ),
                        )
                    }
                    val chip = _state.value
                    val list = chip.activeKey?.let { chip.textsByVoice[it] } ?: emptyList()
                    list.getOrNull(chip.currentIndex())?.let { emitEvent(ApplyText(it, tone, itemNumber)) }
                }
            // When idle the sheet closes at once; while a generation runs, only the exit dialog is
            // shown.
            BackClick -> {
                // While generating, ask before leaving.
                if (!_state.value.isLoading) {
                    emitEvent(CloseScreen)
                    return
                }
                _state.update { it.copy(showExitDialog = true) }
            }
            InfoClick -> emitEvent(ShowInfo)
            // Runs the last started request again with its own keys and flags; before any
            // generation this does nothing.
            RetryClick -> {
                val request = lastRequest
                if (request != null) {
                    _state.update { it.copy(showErrorDialog = false) }
                    generateFor(
                        voiceKey = request.voiceKey,
                        prevActiveKey = request.prevActiveKey,
                        forceRegen = request.forceRegen,
                    )
                }
            }

            ErrorCancelClick -> cancelOnError()
            ErrorDismiss -> cancelOnError()
            // Cancels any running generation, clears the loading and exit flags and closes the
            // sheet whatever state it was in.
            StopGenerationClick -> {
                if (generationJob?.isActive == true) generationJob?.cancel(null)
                _state.update { it.copy(isLoading = false, showExitDialog = false) }
                emitEvent(CloseScreen)
            }

            StopDialogCancelClick -> dismissExitDialog()
            StopDialogDismiss -> dismissExitDialog()
        }
    }

    /**
     * The state is read before the flags are cleared, so the decision below uses the texts as they
     * were when the error happened.
     */
    fun cancelOnError() {
        val request = lastRequest
        val chip = _state.value
        _state.update { it.copy(isLoading = false, showErrorDialog = false) }

        // Some voice has results, so the sheet stays open. Example: preset:EVERYDAY had 3 texts,
        // the user switched to custom:42 and that failed; the active key goes back to
        // preset:EVERYDAY and custom:42 is dropped from both maps only if it has no texts.
        if (chip.textsByVoice.values.any { it.isNotEmpty() }) {
            // Results exist: go back to the voice that was active before the failed request.
            val revertKey = request?.prevActiveKey
            // A failed regeneration (prevActiveKey null) or a request for the same key leaves the
            // state as it is.
            if (request != null && revertKey != null && revertKey != request.voiceKey) {
                val failedKey = request.voiceKey
                val hasFailedTexts = !chip.textsByVoice[failedKey].isNullOrEmpty()
                val textsByVoice = if (hasFailedTexts) chip.textsByVoice else chip.textsByVoice - failedKey
                val pageIndexByVoice = if (hasFailedTexts) chip.pageIndexByVoice else chip.pageIndexByVoice - failedKey
                _state.update {
                    it.copy(
                        chips = buildVoiceList(revertKey),
                        activeKey = revertKey,
                        textsByVoice = textsByVoice,
                        pageIndexByVoice = pageIndexByVoice,
                    )
                }
            }
            return
        }
        // No voice has any text, so there is nothing to show and the sheet closes.
        viewModelScope.launch {
            _events.emit(CloseScreen)
        }
    }
    // ── State updates ────────────────────────────────────────────────────

    private fun selectVoice(voiceKey: String) {
        val current = _state.value
        val chip = current.chips.firstOrNull { it.key == voiceKey }
        // Custom voice chips are paywalled for non-premium users; the active key does not change.
        if (chip is CustomVoiceChip && !current.isPremium) {
            emitEvent(ShowCustomVoicePaywall)
            return
        }
        val oldActiveKey = current.activeKey
        // Tapping the active voice while it is generating is ignored, so no second request is
        // queued.
        if (oldActiveKey == voiceKey && current.isLoading) {
            return
        }
        val isSameVoice = oldActiveKey == voiceKey
        val oldVoice = if (oldActiveKey != null) resolveVoice(oldActiveKey) else null
        // The chip is marked active before any texts exist, so the UI switches at once and
        // applyPendingRequest can switch back.
        _state.update { it.copy(activeKey = voiceKey) }

        if (!isSameVoice) emitEvent(VoiceChanged)

        val tone = resolveVoice(voiceKey)
        // Selection analytics fire only on a real change of voice; the "from_to" tone event also
        // needs a resolvable old voice.
        if (tone != null && !isSameVoice) {
            HumanizerTracker.trackVoiceSelected(tone, PageScreen.HUMANIZER_RESULT)
            HumanizerTracker.trackResultTap(HumanizeResultTapType.CHANGE_VOICE)
            if (oldVoice != null) {
                EventLogger.log(
                    TrackingEvent(
                        "result_humanize_tap_change_voice",
                        mapOf(
                            "usage_context" to "in_app",
                            "tone" to HumanizerTracker.toneLabel(oldVoice) + "_to_" + HumanizerTracker.toneLabel(tone),
                        ),
                    ),
                )
            }
        }

        val existing: List<String>? = current.textsByVoice[voiceKey]
        // Texts already exist for this voice, so they are shown without generating again.
        if (existing != null && existing.isNotEmpty()) {
            if (!isSameVoice) {
                resolveVoice(voiceKey)?.let {
                    HumanizerTracker.trackVariationShown(it, nextItemNumber())
                }
            }
            return
        }
        // prevActiveKey is kept only on a switch, so a declined request restores the previous chip
        // while a same-voice request leaves the chip as it is.
        pendingRequest = GenerationRequest(
            voiceKey = voiceKey,
            forceRegen = false,
            prevActiveKey = if (!isSameVoice) oldActiveKey else null,
        )
        emitEvent(RequestGeneration)
    }

    private fun onCustomVoiceSaved(voice: HumanizerVoice) {
        // A draft has no id of its own, so its voice is kept here for resolveVoice("draft") to
        // rebuild.
        if (voice is DraftVoice) draftVoice = voice.voice
        val saved = voiceKey(voice)
        val prevActive = _state.value.activeKey
        // The saved voice becomes active and focused in the chip strip before it is generated.
        _state.update { it.copy(chips = buildVoiceList(saved), activeKey = saved) }
        HumanizerTracker.trackVoiceSelected(voice, PageScreen.HUMANIZER_RESULT)
        pendingRequest = GenerationRequest(
            voiceKey = saved,
            forceRegen = true,
            // Re-saving the same voice is a regeneration, not a chip switch.
            prevActiveKey = if (prevActive == saved) null else prevActive,
        )
        emitEvent(RequestGeneration)
    }

    /**
     * Consumes the pending request without running it. Example: switching from preset:ACADEMIC to
     * preset:MEDICAL stored prevActiveKey preset:ACADEMIC, so the chips and active key go back to
     * preset:ACADEMIC; a regeneration has no prevActiveKey, so nothing changes.
     */
    fun applyPendingRequest() {
        val req = pendingRequest ?: return
        pendingRequest = null
        val saved = req.prevActiveKey
        if (saved != null && saved != req.voiceKey) {
            _state.update { it.copy(chips = buildVoiceList(saved), activeKey = saved) }
        }
    }

    /**
     * Each event is emitted in its own coroutine, so callers never suspend even when the buffer is
     * full.
     */
    fun emitEvent(event: HumanizerResultEvent) {
        viewModelScope.launch { _events.emit(event) }
    }

    fun generateFor(voiceKey: String, prevActiveKey: String?, forceRegen: Boolean) {
        // Unknown keys, or "draft" with no draft voice stored, return silently with no state
        // change.
        val voice = resolveVoice(voiceKey) ?: return

        // Cancel any in-flight generation.
        if (generationJob?.isActive == true) generationJob?.cancel(null)
        // Remember the request so a retry can run it again.
        lastRequest =
            (GenerationRequest(voiceKey = voiceKey, forceRegen = forceRegen, prevActiveKey = prevActiveKey))
        // Sets loading and hides any earlier error before the job starts, so the UI never shows
        // both at once.
        _state.update { it.copy(activeKey = voiceKey, isLoading = true, showErrorDialog = false) }
        emitEvent(VoiceChanged)
        generationJob = viewModelScope.launch {
            try {
                // New output is appended to what the voice already has, and the page index moves
                // to the last entry; for example 2 old texts plus 3 new ones give 5 texts with
                // index 4. The source text is read when the job runs.
                val texts: List<String> = _state.value.textsByVoice[voiceKey].orEmpty() + humanizeUseCase.humanize(_state.value.sourceText, voice)
                _state.update {
                    it.copy(
                        textsByVoice = it.textsByVoice + (voiceKey to texts),
                        pageIndexByVoice = it.pageIndexByVoice + (voiceKey to texts.lastIndex),
                        isLoading = false,
                    )
                }
            } catch (e: CancellationException) {
                // Rethrown so a cancelled job ends quietly instead of opening the error dialog.
                throw e
            } catch (e: Exception) {
                // Any other failure stops loading and shows the error dialog; lastRequest still
                // holds this request for a retry.
                _state.update { it.copy(isLoading = false, showErrorDialog = true) }
            }
        }
    }

    /** Starts a result session: [text] humanized in [voice] first, its chip active. */
    fun startSession(text: String, voice: HumanizerVoice) {
        // A voice just created starts its session as the draft, which resolveVoice("draft") rebuilds.
        if (voice is DraftVoice) draftVoice = voice.voice
        val key = voiceKey(voice)
        // Resets everything else from earlier sessions but keeps the premium flag.
        _state.update { HumanizerResultState(sourceText = text, chips = buildVoiceList(key), isPremium = it.isPremium) }
        // The first generation has no previous voice, so cancelOnError cannot revert it and closes
        // the sheet instead when no texts exist.
        generateFor(key, null, false)
    }

    fun retryPending() {
        // Consumed before generating, so a second call does nothing.
        val req = pendingRequest ?: return
        pendingRequest = null
        generateFor(req.voiceKey, req.prevActiveKey, req.forceRegen)
    }

    fun dismissExitDialog() {
        // Writes only when the dialog is shown.
        if (_state.value.showExitDialog) _state.update { it.copy(showExitDialog = false) }
    }

    // ── Helpers ──────────────────────────────────────────────────────────

    fun resolveVoice(voiceKey: String): HumanizerVoice? = when {
        // Resolves only while a draft voice is stored; otherwise null.
        voiceKey == "draft" -> draftVoice?.let { DraftVoice(it) }
        // Matched by exact name against every HumanizerPreset entry, not only those listed in
        // presets.
        voiceKey.startsWith("preset:") ->
            HumanizerPreset.entries.firstOrNull { "preset:${it.name}" == voiceKey }
                ?.let { PresetVoice(it) }

        // An empty or blank id after the prefix gives null.
        voiceKey.startsWith("custom:") ->
            voiceKey.removePrefix("custom:")
                .takeIf { it.isNotBlank() }
                ?.let { SavedCustomVoice(it) }

        else -> null
    }

    /**
     * Builds a new list each call: saved custom voices first, then the six presets in their listed
     * order.
     */
    fun buildVoiceList(focusedKey: String?): ArrayList<VoiceChip> {
        val result = ArrayList<VoiceChip>()
        customVoices.forEach { result.add(CustomVoiceChip(it)) }
        presets.forEach { result.add(PresetVoiceChip(it)) }

        if (focusedKey != null) {
            if (result.any { it.key == focusedKey }) return result
            // Keep a focused custom voice visible even when it is missing from the list.
            val focused = customVoices.firstOrNull { "custom:${it.id}" == focusedKey }
            if (focused != null) {
                result.add(0, CustomVoiceChip(focused))
            }
            return result
        }

        return result
    }

    /**
     * 1-based position of the shown variation, used in analytics and ApplyText.
     */
    fun nextItemNumber(): Int = _state.value.currentIndex() + 1

    /** Move the active voice's variation index by [delta], clamped to [0, lastIndex]. */
    fun moveIndex(delta: Int) {
        // Example: with 3 texts at index 2, delta +1 is clamped to 2, so nothing is written; with
        // no texts the upper bound is 0.
        val chip = _state.value
        val key = chip.activeKey ?: return
        val current = chip.pageIndexByVoice[key] ?: 0
        val newIndex =
            (delta + current).coerceIn(
                0,
                (chip.textsByVoice[key].orEmpty().size - 1).coerceAtLeast(0),
            )
        // Writes only on a real move, so clamped taps at either end emit no new state.
        if (newIndex != current) {
            _state.update { it.copy(pageIndexByVoice = it.pageIndexByVoice + (key to newIndex)) }
        }
    }

    /**
     * Null when nothing is active or the active key cannot be resolved.
     */
    fun currentVoice(): HumanizerVoice? = _state.value.activeKey?.let { resolveVoice(it) }

    companion object {
        /**
         * Fixed order of the preset chips after the custom voices.
         */
        val presets: List<HumanizerPreset> =
            listOf(
                HumanizerPreset.NATURALIST,
                HumanizerPreset.DAILY_SOCIAL,
                HumanizerPreset.EVERYDAY,
                HumanizerPreset.PROFESSIONAL,
                HumanizerPreset.ACADEMIC,
                HumanizerPreset.MEDICAL,
            )

        /**
         * Inverse of resolveVoice. Every draft gets the same key, so only one draft can be held at
         * a time.
         */
        fun voiceKey(voice: HumanizerVoice): String =
            when (voice) {
                is PresetVoice -> "preset:${voice.preset.name}"
                is SavedCustomVoice -> "custom:${voice.id}"
                is DraftVoice -> "draft"
            }
    }
}
