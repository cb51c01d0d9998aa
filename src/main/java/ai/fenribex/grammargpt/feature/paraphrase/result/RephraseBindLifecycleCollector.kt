/*
 * Collects the lock-state flow only while the fragment is at least STARTED.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import unnamed.LockState

internal class RephraseBindLifecycleCollector(
    private val fragment: RephraseFragment,
    private val flow: Flow<LockState>,
    private val viewModel: RephraseViewModel
) {
    suspend fun run() {
        // Collection is cancelled when the fragment drops below STARTED and restarts on return,
        // and run suspends until the lifecycle is destroyed.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            RephraseBindFlowCollector(flow, viewModel, fragment).run()
        }
    }
}
