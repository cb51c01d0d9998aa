/*
 * Ties response collection to the fragment's lifecycle.
 */
package ai.fenribex.grammargpt.ui.homefeature

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import unnamed.FlowSource

class RepeatOnLifecycleCoroutine(
    private val fragment: Fragment,
    private val flow: FlowSource,
    private val model: FeatureHomeViewModel,
    private val test: FeatureHomeFragmentTest02
) {
    suspend fun run() {
        // Starts a new collector each time the lifecycle reaches STARTED and cancels it when the
        // lifecycle falls below that, suspending until the lifecycle is destroyed.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            CollectResponsesCoroutine(flow, model, test).run()
        }
    }
}
