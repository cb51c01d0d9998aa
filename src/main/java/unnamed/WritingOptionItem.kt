/*
 * Immutable option-row model pairing a WritingOption with its title and selection flag, plus
 * optional tone, length and paraphrase sublists that default to null rather than empty.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.writing.model.WritingOption

data class WritingOptionItem(
    val writingOption: WritingOption,
    val writingOptionTitle: String,
    val tones: List<WritingToneLengthItem>? = null,
    val lengths: List<WritingToneLengthItem>? = null,
    val paraphraseSpecificationList: List<ParaphraseSpecificationItem>? = null,
    val isItemSelected: Boolean,
    val isCrossParaphrase: Boolean = false,
    val isSingleOption: Boolean = false,
)
