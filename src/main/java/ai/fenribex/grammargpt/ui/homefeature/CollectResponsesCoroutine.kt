/*
 * Collects every emission of the given flow into a ResponseResourceCollector bound to the view
 * model and fragment, suspending until collection ends.
 */
package ai.fenribex.grammargpt.ui.homefeature

import unnamed.FlowSource

class CollectResponsesCoroutine(
    private val flow: FlowSource,
    private val model: FeatureHomeViewModel,
    private val test: FeatureHomeFragmentTest02
) {
    suspend fun run() {
        flow.collect(ResponseResourceCollector(model = model, test = test))
    }
}
