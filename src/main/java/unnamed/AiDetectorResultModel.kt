package unnamed

import ai.fenribex.grammargpt.data.dto.aidetector.AiSentenceDto

/** One-shot messages from the AI detector's result view model to its screen. */
sealed interface AiDetectorResultEvent {
    object NavigateBack : AiDetectorResultEvent
    object ShowReview : AiDetectorResultEvent
    object OpenFreshChat : AiDetectorResultEvent
    object ShowStore : AiDetectorResultEvent
    object DismissDialog : AiDetectorResultEvent
    data class OpenHumanizerAction(val text: String) : AiDetectorResultEvent
}

/** What the user does on the AI detector's result screen. */
sealed interface DocumentAction {
    object RatingTap : DocumentAction
    object RatingPositive : DocumentAction
    object RatingNegative : DocumentAction
    object RatingDismiss : DocumentAction
    object FrustratedFeedback : DocumentAction
    object FeedbackDismiss : DocumentAction
    data class SelectSentence(val index: Int) : DocumentAction
    object ClearSelection : DocumentAction
    data class SelectExplanation(val deferHighlight: Boolean) : DocumentAction
    object ExplanationClick : DocumentAction
    object ShowDetails : DocumentAction
    data class SelectWhy(val index: Int) : DocumentAction
    object HumanizeCheck : DocumentAction
    object PreviousSentence : DocumentAction
    object NextSentence : DocumentAction
    object CancelA : DocumentAction
    object CancelB : DocumentAction
    object Unlock : DocumentAction
}

/** A sentence of the checked text: where it is, its AI score, and why it reads as AI. */
data class AiSentence(
    val text: String,
    val start: Int,
    val end: Int,
    val score: Double,
    val isAi: Boolean,
    val category: String,
    val explanation: String,
) {
    constructor(dto: AiSentenceDto) : this(
        dto.text.orEmpty(),
        dto.startIndex?.toInt() ?: 0,
        dto.endIndex?.toInt() ?: 0,
        dto.aiScore ?: 0.0,
        dto.isFlagged == true,
        dto.reasonCategory.orEmpty(),
        dto.displayText.orEmpty(),
    )
}

typealias HighlightSentence = AiSentence

/** A run of the checked text, marked when it belongs to an AI sentence. */
data class AiDetectorUiChunk(val text: String, val isAi: Boolean)

/** An AI sentence's place in the attached document's text. */
data class DocHighlightRange(val start: Int, val end: Int)

/** The is_premium parameter of an analytics event. */
fun premiumParam(name: String): Pair<String, String> = name to PremiumManager.isPremium().toString()
