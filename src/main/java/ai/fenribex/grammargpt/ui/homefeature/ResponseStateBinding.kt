/*
 * Feeds completion response states into a ResponseCollector only while the fragment is at least
 * started.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.CompletionResponse
import ai.fenribex.grammargpt.models.ResponseResource

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.StateFlow

suspend fun bindResponseState(
    fragment: Fragment,
    stateFlow: StateFlow<ResponseResource<CompletionResponse>>,
    viewModel: FeatureHomeViewModel,
    test: FeatureHomeFragmentTest01
) {
    // Collection is cancelled below STARTED and restarted on return with a new collector, which
    // StateFlow hands its current value first.
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        stateFlow.collect(ResponseCollector(viewModel, test))
    }
}
