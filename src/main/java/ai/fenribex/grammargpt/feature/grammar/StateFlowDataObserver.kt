/*
 * Runs a StateFlowCollector for observerFragment within the lifecycle of fragment, which may be a
 * different instance.
 */
package ai.fenribex.grammargpt.feature.grammar

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import unnamed.GrammarUiState

/**
 * Observes the [GrammarUiState] flow while the fragment is at least STARTED.
 */
internal class StateFlowDataObserver(
    private val fragment: GrammarCheckFragment,
    private val flow: Flow<GrammarUiState>,
    private val observerFragment: GrammarCheckFragment,
) {
    suspend operator fun invoke() {
        // A fresh collector starts each time fragment reaches STARTED and is cancelled when it
        // stops.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            StateFlowCollector(flow, observerFragment)()
        }
    }
}
