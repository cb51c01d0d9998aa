package ai.fenribex.grammargpt.feature.grammar

import kotlinx.coroutines.flow.collectLatest
import unnamed.DialectViewState

/**
 * Collects the [GrammarUiState] flow, delegating each value to [StateFlowResultHandler].
 */
internal class StateFlowCollector(
    private val flow: DialectViewState,
    private val fragment: GrammarCheckFragment,
) {
    suspend operator fun invoke() {
        val resultHandler = StateFlowResultHandler(fragment)
        // collectLatest cancels a handle still running when a newer state arrives, so only the
        // newest state is fully applied.
        flow.collectLatest { state -> resultHandler.handle(state) }
    }
}
