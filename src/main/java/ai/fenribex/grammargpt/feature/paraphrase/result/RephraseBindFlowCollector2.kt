/*
 * Feeds each UI state from the flow into a new RephraseBindOverlayHandler for the fragment and
 * view model.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import unnamed.RephraseUiState

internal class RephraseBindFlowCollector2(
    private val flow: Flow<RephraseUiState>,
    private val fragment: RephraseFragment,
    private val viewModel: RephraseViewModel
) {
    suspend fun run() {
        // A newer UI state cancels any handling that has not finished.
        flow.collectLatest { uiState ->
            RephraseBindOverlayHandler(fragment, viewModel).handle(uiState)
        }
    }
}
