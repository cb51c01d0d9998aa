/*
 * Collects voice showcase events only while the fragment's view is at least started; collection
 * stops when the view stops and restarts when it starts again.
 */
package ai.fenribex.grammargpt.feature.grammar

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import unnamed.UiEvent

private suspend fun Flow<UiEvent>.observeCreateVoiceShowcaseEvents(
    fragment: GrammarCheckFragment,
) {
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectVoiceShowcaseEvents(fragment)
    }
}
