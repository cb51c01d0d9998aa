/*
 * Forwards only RephraseResult events from the shared flow to a HomeUiEventCollector bound to the
 * fragment, restarting collection whenever the fragment reaches STARTED.
 */
package ai.fenribex.grammargpt.feature.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.filterIsInstance
import unnamed.RephraseResult
import unnamed.SharedFlowHolder

internal suspend fun FeatureHomeFragment.bindSharedFlow(
    sharedFlow: SharedFlowHolder
) {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        sharedFlow.flow.filterIsInstance<RephraseResult>().collect(HomeUiEventCollector(this@bindSharedFlow))
    }
}
