package ai.fenribex.grammargpt.feature.grammar

import unnamed.GrammarCheckCollector
import unnamed.SharedFlowHolder
import unnamed.UiEvent

/**
 * Suspends until the holder's flow completes or collection is cancelled.
 */
internal suspend fun SharedFlowHolder<UiEvent>.collectHumanizerEvents(
    fragment: GrammarCheckFragment,
) {
    // Mode 1 of the shared collector handles the humanizer result events
    flow.collect(GrammarCheckCollector(fragment, 1))
}
