package unnamed

import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone

/** The V1 paraphrase panel's state: the running request, its error or paraphrased text, and the limit shown to a free user. */
data class ParaphraseUiState(
    val isLoading: Boolean = false,
    val error: Throwable? = null,
    val result: String? = null,
    val limitInfo: LimitInfo? = null,
    val isPremium: Boolean = false,
)

/** The paraphrase options panel's choices: tone, length and the optional "specify for". */
data class WritingOptionsState(
    val selectedTone: WritingTone = WritingTone.STANDARD,
    val selectedLength: WritingLength = WritingLength.NORMAL,
    val selectedSpecify: String? = null,
)
