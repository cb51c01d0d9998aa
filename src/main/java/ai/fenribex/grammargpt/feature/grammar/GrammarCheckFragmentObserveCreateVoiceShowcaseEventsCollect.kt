package ai.fenribex.grammargpt.feature.grammar

import kotlinx.coroutines.flow.Flow
import unnamed.GrammarCheckCollector
import unnamed.UiEvent

/**
 * Suspends until the flow completes or the caller is cancelled.
 */
internal suspend fun Flow<UiEvent>.collectVoiceShowcaseEvents(
    fragment: GrammarCheckFragment,
) {
    // Mode 0 of the shared collector handles the voice showcase events
    collect(GrammarCheckCollector(fragment, 0))
}
