/*
 * Collects the response state flow only while the fragment is at least started.
 */
package ai.fenribex.grammargpt.ui.homefeature

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.StateFlow

class LifecycleStateCollector(
    private val fragment: Fragment,
    private val flow: StateFlow<Any?>,
    private val model: FeatureHomeViewModel,
    private val test: FeatureHomeFragmentTest05
) {
    suspend fun collectWhenStarted() {
        // repeatOnLifecycle cancels collection when the fragment drops below STARTED and starts a
        // new collector when it returns. The call suspends until the lifecycle is destroyed.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ResponseStateFlowCollector(flow, model, test).collectFlow()
        }
    }
}
