/*
 * Feeds each lock state from the flow into a new RephraseBindStateHandler.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import unnamed.LockState

internal class RephraseBindFlowCollector(
    private val flow: Flow<LockState>,
    private val viewModel: RephraseViewModel,
    private val fragment: RephraseFragment
) {
    suspend fun run() {
        // When a newer state arrives, collectLatest cancels a handler that is still suspended.
        flow.collectLatest { state ->
            RephraseBindStateHandler(viewModel, fragment).handle(state)
        }
    }
}
