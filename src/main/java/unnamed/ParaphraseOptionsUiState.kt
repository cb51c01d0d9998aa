package unnamed

import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone

/**
 * State class để hold tone, length và specification options
 */
data class ParaphraseOptionsUiState(
    val selectedTone: WritingTone = WritingTone.STANDARD,
    val selectedLength: WritingLength = WritingLength.NORMAL,
    val selectedSpecify: String? = null, // null nếu không specify
)
