/*
 * Holds the state of the AI detector result screen and turns user actions into state changes and
 * one-shot events. `loadResult` builds the text chunks, percent and sentence lists from a
 * detection; `handleAction` then updates `uiState` and, for navigation, emits events on
 * `eventStream` for a collector to perform. `highlightedIndices` records which AI sentences were
 * shown and is reported as a viewed/total count in `onCleared`. The `whyIndex` and
 * `selectedExplanationIndex` fields use -1 for no selection. The companion holds helpers that map
 * an offset range onto a sorted list of segments.
 */
package ai.fenribex.grammargpt.feature.aidetector.result

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.tracking.AiDetectorCrossSource
import ai.fenribex.grammargpt.core.tracking.PageScreen
import androidx.lifecycle.viewModelScope
import co.solvaza.library.extension.ExtensionUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import ai.fenribex.grammargpt.data.dto.aidetector.AiDetectionResultDto
import kotlin.math.roundToInt
import unnamed.AiDetectorResultEvent
import unnamed.AiDetectorUiChunk
import unnamed.AiSentence
import unnamed.DocHighlightRange
import unnamed.FormatSpan
import unnamed.AiDetectorResultUiState
import unnamed.Analytics
import unnamed.AppContainer
import unnamed.instance
import unnamed.sharePreference
import unnamed.BaseViewModel
import unnamed.DocumentAction
import unnamed.TrackingEvent
import unnamed.premiumParam
import unnamed.putValue

class AiDetectorResultViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(AiDetectorResultUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * With no replay, an event emitted while nothing is collecting is dropped rather than kept for
     * a later collector.
     */
    private val eventFlow = MutableSharedFlow<AiDetectorResultEvent>(replay = 0, extraBufferCapacity = 1)
    val eventStream = eventFlow.asSharedFlow()

    /**
     * Indices of AI sentences the user has looked at; repeats collapse, so each sentence counts
     * once.
     */
    private val highlightedIndices = mutableSetOf<Int>()
    /**
     * Whole input, used as the humanizer prefill when no single focused sentence applies.
     */
    var inputText: String = ""

    var ratingDialogPending: Boolean = false

    var ratingPromptRequested: Boolean = false

    /**
     * Shows a finished check of [text]: the detection's score and sentences, or, for the locked
     * preview (a [SimpleResponse]), the text alone. Document highlights are the AI sentences'
     * places in the text that the [formatSpans] were taken from.
     */
    fun loadResult(
        payload: Any?,
        count: Int?,
        isFreeForFirstTime: Boolean,
        humanizerEnabled: Boolean,
        text: String,
        formatSpans: List<FormatSpan>,
    ) {
        // Any payload that is not a detection, including null, gives no sentences and a score of
        // 0.
        val detection = payload as? AiDetectionResultDto
        val sentences = detection?.sentences.orEmpty().map(::AiSentence)
        val aiSentences = sentences.filter { it.isAi }
        val chunks = ArrayList<AiDetectorUiChunk>()
        var position = 0
        // Walks the AI sentences in start order, adding a plain chunk for each gap and an AI chunk
        // for each sentence, with bounds clamped to the text. For text of length 20 and AI ranges
        // [5,10) and [8,15): plain 0–5, AI 5–10, then the second start is clamped to 10, giving AI
        // 10–15 and a plain tail 15–20, so overlaps are trimmed, not repeated.
        for (sentence in aiSentences.sortedBy { it.start }) {
            // Starting the clamp at `position` keeps the chunks in order; `position` never exceeds
            // the text length, so the range is valid.
            val start = sentence.start.coerceIn(position, text.length)
            val end = sentence.end.coerceIn(start, text.length)
            if (start > position) chunks += AiDetectorUiChunk(text.substring(position, start), false)
            if (end > start) chunks += AiDetectorUiChunk(text.substring(start, end), true)
            position = end
        }
        // Empty text yields no chunks at all.
        if (position < text.length) chunks += AiDetectorUiChunk(text.substring(position), false)
        // A score of 0.873 becomes 87; document highlights are only made when format spans exist,
        // and they use the sentences' unclamped offsets.
        _uiState.update {
            it.copy(
                percent = ((detection?.aiScore ?: 0.0) * 100).roundToInt(),
                chunks = chunks,
                docHighlights = if (formatSpans.isEmpty()) emptyList() else aiSentences.map { s -> DocHighlightRange(s.start, s.end) },
                sentences = sentences,
                aiSentences = aiSentences,
                isPreview = detection == null && !isFreeForFirstTime,
                isHumanizerEnabled = humanizerEnabled,
                explanationEnabled = aiSentences.any { s -> s.explanation.isNotBlank() },
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        val total = _uiState.value.aiSentences.size
        // Logs only for a real, non-preview result with at least one AI sentence, with a value
        // such as "3/8" for 3 viewed of 8.
        val isFinished = !_uiState.value.isPreview && total > 0
        if (isFinished) {
            val aiCount = highlightedIndices.size
            val originality = "$aiCount/$total"
            val params = mapOf("value" to originality, premiumParam("is_premium"))
            Analytics.logEvent(TrackingEvent("result_tap_ai_detector", params))
        }
    }

    fun emitEvent(event: AiDetectorResultEvent) {
        // Emitting in a coroutine keeps `handleAction` non-suspending.
        viewModelScope.launch { eventFlow.emit(event) }
    }

    private fun logPageEvent(eventName: String, page: PageScreen) {
        val params = mapOf("page_name" to page.value, premiumParam("is_premium"))
        Analytics.logEvent(TrackingEvent(eventName, params))
    }

    fun handleAction(action: DocumentAction) {
        when (action) {
            is DocumentAction.RatingTap -> {
                // A preview never shows the feedback dialog and goes straight back.
                val isPreview = _uiState.value.isPreview
                if (!isPreview) {
                    val sharePreference = AppContainer.instance.sharePreference()
                    val key = SharedPreferenceKey.BOOL_IS_FIRST_TIME_SHOW_AI_DETECTOR_ENJOYING_DIALOG
                    var shouldShowEnjoyingDialog = true
                    try {
                        val preferences = ExtensionUtils.getSharedPreferences(sharePreference.context)
                        // A missing value reads as true, so the dialog shows on the first rating
                        // tap.
                        shouldShowEnjoyingDialog = preferences.getBoolean(key.name, true)
                    } catch (e: Exception) {
                        // An unreadable value counts as the first time
                    }
                    if (shouldShowEnjoyingDialog) {
                        logPageEvent("rating_prompt_viewed", PageScreen.AI_DETECTOR)
                        _uiState.update {
                            it.copy(showFeedbackDialog = true)
                        }
                        // Once shown, the flag is stored as false so later taps navigate back; the
                        // return keeps this screen open under the dialog.
                        AppContainer.instance.sharePreference().putValue(key, false)
                        return
                    }
                }
                emitEvent(AiDetectorResultEvent.NavigateBack)
            }

            is DocumentAction.RatingPositive -> {
                logPageEvent("rating_prompt_positive", PageScreen.AI_DETECTOR)
                _uiState.update { it.copy(showFeedbackDialog = false) }
                // The collector closes the screen after the review flow ends.
                emitEvent(AiDetectorResultEvent.ShowReview)
            }

            is DocumentAction.RatingNegative -> {
                logPageEvent("rating_prompt_negative", PageScreen.AI_DETECTOR)
                // A negative answer swaps the feedback dialog for the buy-credit prompt, whose
                // feedback button later opens chat.
                _uiState.update {
                    it.copy(
                        showFeedbackDialog = false,
                        showBuyCreditPrompt = true
                    )
                }
            }

            is DocumentAction.RatingDismiss -> {
                // Do NOT track rating_* events on dismiss
                _uiState.update {
                    it.copy(showFeedbackDialog = false)
                }
            }

            is DocumentAction.FrustratedFeedback -> {
                logPageEvent("frustrated_feedback_click", PageScreen.AI_DETECTOR)
                _uiState.update {
                    it.copy(showBuyCreditPrompt = false)
                }
                emitEvent(AiDetectorResultEvent.OpenFreshChat)
            }

            is DocumentAction.FeedbackDismiss -> {
                _uiState.update {
                    it.copy(showBuyCreditPrompt = false)
                }
            }

            is DocumentAction.SelectSentence -> {
                val total = _uiState.value.aiSentences.size
                val index = action.index
                // Only an index within the AI sentences counts as viewed, but any index still
                // becomes the current one below.
                if (index in 0 until total) highlightedIndices += index
                if (_uiState.value.explanationEnabled) {
                    val params = mapOf("usage_context" to UsageContext.IN_APP.value)
                    Analytics.logEvent(TrackingEvent("aid_click_sentence", params))
                }
                _uiState.update {
                    // The explanation view and focus mode open only when some AI sentence has an
                    // explanation; otherwise focus mode keeps its value.
                    it.copy(
                        whyIndex = index,
                        showExplanation = it.explanationEnabled,
                        explanationFocusMode = it.explanationEnabled || it.explanationFocusMode,
                        selectedExplanationIndex = index,
                    )
                }
            }

            is DocumentAction.ClearSelection -> {
                _uiState.update {
                    it.copy(
                        whyIndex = -1,
                    )
                }
            }

            is DocumentAction.SelectExplanation -> {
                _uiState.update {
                    // Focus mode starts from the selected explanation (at least 0); otherwise keep the current sentence
                    val indexToUse = if (action.deferHighlight) max(it.selectedExplanationIndex, 0) else it.whyIndex
                    if (action.deferHighlight && indexToUse in 0 until it.aiSentences.size) {
                        // `update` may run this block more than once, and adding the same index to
                        // a set again changes nothing.
                        highlightedIndices += indexToUse
                    }
                    it.copy(
                        explanationFocusMode = action.deferHighlight,
                        whyIndex = indexToUse,
                    )
                }
            }

            is DocumentAction.ExplanationClick -> {
                val params = mapOf("usage_context" to UsageContext.IN_APP.value)
                Analytics.logEvent(TrackingEvent("aid_click_explanation", params))
                _uiState.update {
                    // Opening the list with no sentence selected starts at the first one, and -1
                    // clears the list selection.
                    val nextIndex = if (it.whyIndex < 0) 0 else it.whyIndex
                    it.copy(
                        showExplanation = true,
                        explanationFocusMode = false,
                        whyIndex = nextIndex,
                        selectedExplanationIndex = -1,
                    )
                }
            }

            is DocumentAction.ShowDetails -> {
                _uiState.update {
                    it.copy(
                        showExplanation = false
                    )
                }
            }

            is DocumentAction.SelectWhy -> {
                _uiState.update {
                    val targetIndex = action.index
                    // Tapping the selected explanation again deselects it and leaves the current
                    // sentence as it was.
                    if (it.selectedExplanationIndex == targetIndex) {
                        it.copy(
                            selectedExplanationIndex = -1
                        )
                    } else {
                        highlightedIndices += targetIndex
                        it.copy(
                            selectedExplanationIndex = targetIndex,
                            whyIndex = targetIndex
                        )
                    }
                }
            }

            is DocumentAction.HumanizeCheck -> {
                val st = _uiState.value
                val whyIndex = st.whyIndex
                val original = st.aiSentences.getOrNull(whyIndex)?.text
                // RESULT when the explanation view is hidden, FOCUS when focused on one sentence,
                // LIST otherwise.
                val source = when {
                    !st.showExplanation -> AiDetectorCrossSource.RESULT
                    st.explanationFocusMode -> AiDetectorCrossSource.FOCUS
                    else -> AiDetectorCrossSource.LIST
                }
                // Only in focus mode with a non-blank sentence is that sentence sent; with
                // `whyIndex` -1 the lookup is null and the whole input is used.
                val prefill = if (source == AiDetectorCrossSource.FOCUS && !original.isNullOrBlank()) original else inputText
                val params = buildMap {
                    put("page_name", PageScreen.AI_DETECTOR.value)
                    put("source", source.value)
                }
                Analytics.logEvent(TrackingEvent("humanize_check", params))
                emitEvent(AiDetectorResultEvent.OpenHumanizerAction(prefill))
                return
            }

            is DocumentAction.PreviousSentence -> {
                _uiState.update {
                    // Stops at the first sentence; from -1 nothing changes.
                    if (it.whyIndex > 0) {
                        val nextIndex = it.whyIndex - 1
                        highlightedIndices += nextIndex
                        it.copy(whyIndex = nextIndex, selectedExplanationIndex = nextIndex)
                    } else it
                }
            }

            is DocumentAction.NextSentence -> {
                _uiState.update {
                    // From -1 this moves to 0; with no AI sentences the bound is -1 and nothing
                    // changes.
                    if (it.whyIndex < it.aiSentences.size - 1) {
                        val nextIndex = it.whyIndex + 1
                        highlightedIndices += nextIndex
                        it.copy(whyIndex = nextIndex, selectedExplanationIndex = nextIndex)
                    } else it
                }
            }

            is DocumentAction.CancelA, is DocumentAction.CancelB -> {
                // Both cancel actions are tracked the same way and lead to clearing the input and
                // leaving.
                Analytics.trackAiDetectorLock("cancel")
                emitEvent(AiDetectorResultEvent.DismissDialog)
                return
            }
            is DocumentAction.Unlock -> {
                Analytics.trackAiDetectorLock("unlock")
                emitEvent(AiDetectorResultEvent.ShowStore)
                return
            }

        }
    }

    companion object {
        // Binary search for the segment that contains the offset; falls back to the last segment
        @JvmStatic
        fun findSegmentIndex(offset: Int, segments: ArrayList<Pair<Int, Int>>): Int {
            // Expects segments sorted by start, each a half-open [start, end). With (0,5), (5,9),
            // (12,20) and offset 10, the search ends in the gap and returns the last index, 2; an
            // empty list gives 0.
            var high = segments.size - 1
            var low = 0
            while (low <= high) {
                // The unsigned shift halves the sum even if it overflows.
                val mid = (low + high) ushr 1
                val (segmentStart, segmentEnd) = segments[mid]
                if (offset < segmentStart) {
                    high = mid - 1
                    continue
                }
                if (offset < segmentEnd) {
                    return mid
                }
                low = mid + 1
            }
            val lastIndex = segments.size - 1
            return if (lastIndex < 0) 0 else lastIndex
        }

        // Calls action with the segment index and the range's start and end relative to that segment
        @JvmStatic
        fun forEachSegmentSlice(
            segments: ArrayList<Pair<Int, Int>>,
            start: Int,
            end: Int,
            action: (Int, Int, Int) -> Unit
        ) {
            // For segments (0,5), (5,9) and range 3..7, the first index is 0 and the last is the
            // segment holding 6, so the calls are (0, 3, 5) and then (1, 0, 2).
            var index = findSegmentIndex(start, segments)
            val lastIndex = findSegmentIndex(end - 1, segments)
            if (index <= lastIndex) {
                while (true) {
                    val (segmentStart, segmentEnd) = segments[index]
                    val localStart = max(start, segmentStart) - segmentStart
                    val localEnd = min(end, segmentEnd) - segmentStart
                    // Skips slices with no length, such as a range falling in a gap between
                    // segments.
                    if (localEnd > localStart) {
                        action(index, localStart, localEnd)
                    }
                    if (index == lastIndex) {
                        return
                    }
                    index++
                }
            }
        }

        // Adds the pending range, if any, and resets both bounds
        @JvmStatic
        fun flushRange(start: Ref.IntRef, ranges: ArrayList<Pair<Int, Int>>, end: Ref.IntRef) {
            // A start of -1 means nothing is pending; the references let the caller's bounds be
            // reset in place, so start 4 and end 9 add (4, 9) and both become -1.
            val rangeStart = start.element
            if (rangeStart >= 0) {
                ranges.add(rangeStart to end.element)
                start.element = -1
                end.element = -1
            }
        }
    }

}
