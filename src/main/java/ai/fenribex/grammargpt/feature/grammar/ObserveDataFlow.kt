/*
 * Collects a state flow only while the lifecycle is at least STARTED and passes each value to the
 * given host fragment.
 */
package ai.fenribex.grammargpt.feature.grammar

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.StateFlow

internal suspend fun GrammarCheckFragment.observeDataFlow(
    flow: StateFlow<Any?>,
    hostFragment: GrammarCheckFragment,
) {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        // collectLatest cancels work on an older value when a newer one arrives, and collection
        // restarts on each return to STARTED.
        flow.collectLatest { value -> hostFragment.onDataValue(value) }
    }
}
