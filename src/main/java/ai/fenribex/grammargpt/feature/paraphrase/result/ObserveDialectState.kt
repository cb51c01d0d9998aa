/*
 * Collects the dialect view state while the fragment is at least STARTED and passes each value to
 * a collector bound to owner. collectLatest cancels unfinished handling when a newer value
 * arrives.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest
import unnamed.DialectViewState

private suspend fun RephraseFragment.observeDialectState(
    owner: RephraseFragment,
    state: DialectViewState
) {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        state.collectLatest(DataObserverCollector(owner))
    }
}
