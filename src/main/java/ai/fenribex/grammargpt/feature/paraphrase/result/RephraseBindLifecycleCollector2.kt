/*
 * Collects the UI-state flow through RephraseBindFlowCollector2 only while the fragment is at
 * least STARTED.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import unnamed.RephraseUiState

internal class RephraseBindLifecycleCollector2(
    private val fragment: RephraseFragment,
    private val flow: Flow<RephraseUiState>,
    private val viewModel: RephraseViewModel
) {
    suspend fun run() {
        // Each return to STARTED resubscribes with a new collector, and run returns once the
        // lifecycle is destroyed.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            RephraseBindFlowCollector2(flow, fragment, viewModel).run()
        }
    }
}
