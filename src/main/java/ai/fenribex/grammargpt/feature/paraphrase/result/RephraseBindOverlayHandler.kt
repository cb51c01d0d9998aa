/*
 * Applies one UI state to the fragment: it toggles the loading overlay, sets a processing message
 * while loading, and passes any result to RephraseFragmentResultCollector in its own coroutine.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result

import ai.fenribex.grammargpt.core.common.model.MessageState
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.RephraseUiState

internal class RephraseBindOverlayHandler(
    private val fragment: RephraseFragment,
    private val viewModel: RephraseViewModel
) {
    suspend fun handle(uiState: RephraseUiState) {
        fragment.isLoadingShown(uiState.isLoading)
        fragment.binding?.overlayLoading?.rootFrame?.visibility =
            if (uiState.isLoading) View.VISIBLE else View.GONE
        // Skipped once the view binding is null.
        if (uiState.isLoading && fragment.binding != null) {
            fragment.messageState = MessageState.PROCESSING
            fragment.updateUpgradeButton()
        }
        uiState.result?.let {
            // This job runs in lifecycleScope, so it outlives collectLatest's cancellation when a
            // newer state arrives.
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                RephraseFragmentResultCollector(it, uiState, fragment, viewModel).run()
            }
        }
    }
}
