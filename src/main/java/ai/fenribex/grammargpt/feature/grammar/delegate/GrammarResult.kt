package ai.fenribex.grammargpt.feature.grammar.delegate

import ai.fenribex.grammargpt.domain.model.GrammarExplanation
import unnamed.GrammarError
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarCheckResponse

/** What the grammar screen shows: an explanation (V1) or the detailed errors (V2), with the input checked. */
sealed class GrammarResult {
    data class GrammarResultSuccess(val data: GrammarExplanation, val input: String?) : GrammarResult()

    data class GrammarResultDetailed(
        val result: GrammarCheckResponse,
        val input: String?,
        val error: GrammarError? = null,
    ) : GrammarResult()
}
