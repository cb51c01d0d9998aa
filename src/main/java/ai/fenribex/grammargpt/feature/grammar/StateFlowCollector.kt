/*
 * Turns each GrammarUiState emission into a UI update through one StateFlowResultHandler reused
 * for the whole collection.
 */
package ai.fenribex.grammargpt.feature.grammar

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.Flow
import unnamed.GrammarUiState

/**
 * Collects the [GrammarUiState] flow, delegating each value to [StateFlowResultHandler].
 */
internal class StateFlowCollector(
    private val flow: Flow<GrammarUiState>,
    private val fragment: GrammarCheckFragment,
) {
    suspend operator fun invoke() {
        val resultHandler = StateFlowResultHandler(fragment)
        // collectLatest cancels an unfinished handle call when a newer state arrives.
        flow.collectLatest { state -> resultHandler.handle(state) }
    }
}
