/*
 * Collects the state flow with the home-screen response collector. The call suspends until it is
 * cancelled, because StateFlow collection never completes.
 */
package ai.fenribex.grammargpt.ui.homefeature

import kotlinx.coroutines.flow.StateFlow

class ResponseStateFlowCollector(
    private val flow: StateFlow<Any?>,
    private val model: FeatureHomeViewModel,
    private val test: FeatureHomeFragmentTest05
) {
    suspend fun collectFlow() {
        flow.collect(FeatureHomeFragmentTest05ResponseStateCollector(model, test))
    }
}
