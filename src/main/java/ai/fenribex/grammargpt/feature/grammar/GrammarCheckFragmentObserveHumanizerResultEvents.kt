/*
 * Collects humanizer result events while the fragment itself, not its view, is at least started,
 * and cancels and restarts collection with that state.
 */
package ai.fenribex.grammargpt.feature.grammar

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import unnamed.SharedFlowHolder
import unnamed.UiEvent

private suspend fun SharedFlowHolder<UiEvent>.observeHumanizerResultEvents(
    fragment: GrammarCheckFragment,
) {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectHumanizerEvents(fragment)
    }
}
