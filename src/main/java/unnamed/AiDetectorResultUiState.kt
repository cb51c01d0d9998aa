/*
 * Immutable snapshot of the AI detector result screen: score, text chunks, highlight ranges and
 * sentences, plus flags for dialogs, preview, credit prompt, humanizer and the explanation panel;
 * -1 in either index field means nothing is chosen.
 */
package unnamed

data class AiDetectorResultUiState(
    val percent: Int = 0,
    val chunks: List<AiDetectorUiChunk> = emptyList(),
    val docHighlights: List<DocHighlightRange> = emptyList(),
    val sentences: List<HighlightSentence> = emptyList(),
    val aiSentences: List<HighlightSentence> = emptyList(),
    val showEnjoyingDialog: Boolean = false,
    val showFeedbackDialog: Boolean = false,
    // -1 = no why dialog showing
    val whyIndex: Int = -1,
    val isPreview: Boolean = false,
    val showBuyCreditPrompt: Boolean = false,
    val isHumanizerEnabled: Boolean = false,
    val showExplanation: Boolean = false,
    val explanationFocusMode: Boolean = false,
    // -1 = nothing expanded
    val selectedExplanationIndex: Int = -1,
    val explanationEnabled: Boolean = false,
)
