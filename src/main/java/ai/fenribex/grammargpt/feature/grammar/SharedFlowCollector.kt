/*
 * Suspends while the holder's shared flow is collected into a GrammarCheckCollector built from the
 * fragment and 2.
 */
package ai.fenribex.grammargpt.feature.grammar

import unnamed.GrammarCheckCollector
import unnamed.SharedFlowHolder

internal class SharedFlowCollector(
    private val flow: SharedFlowHolder,
    private val fragment: GrammarCheckFragment,
) {
    suspend operator fun invoke() {
        flow.sharedFlow.collect(GrammarCheckCollector(fragment, 2))
    }
}
