package ai.fenribex.grammargpt.feature.grammar

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import unnamed.SharedFlowHolder

/**
 * Collects the shared flow while the fragment is at least STARTED.
 */
internal class SharedFlowDataObserver(
    private val fragment: GrammarCheckFragment,
    private val flow: SharedFlowHolder,
    private val observerFragment: GrammarCheckFragment,
) {
    suspend operator fun invoke() {
        // Collection is cancelled when the fragment drops below STARTED and restarted on return,
        // suspending until the lifecycle is destroyed.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            SharedFlowCollector(flow, observerFragment)()
        }
    }
}
