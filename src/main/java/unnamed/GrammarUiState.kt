package unnamed

import ai.fenribex.grammargpt.feature.grammar.delegate.GrammarResult

/** The grammar screen's state: a request running, the result shown, the explanation expanded. */
data class GrammarUiState(
    val isLoading: Boolean = false,
    val result: GrammarResult? = null,
    val isExpanded: Boolean = false,
    val toneLocked: Boolean = false,
)
