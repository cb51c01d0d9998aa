package ai.fenribex.grammargpt.ui.homefeature

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Collects a Flow while the fragment is at least in the STARTED state.
 *
 * @param T The type of data in the Flow
 * @param flow The Flow to collect from
 * @param viewModel The ViewModel associated with this fragment, used to track request status
 * @param test Reference to the fragment implementing the home feature logic
 */
suspend fun <T> Fragment.bindWithStateFlow(
    flow: Flow<T>,
    viewModel: FeatureHomeViewModel,
    test: FeatureHomeFragmentTest03
) {
    // Collection runs while the fragment is STARTED and is cancelled when it stops
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        // A fresh collector is built on each STARTED cycle and the flow is collected again from
        // the start; the call suspends until the fragment is destroyed.
        flow.collect(ResponseStateCollector(viewModel, test))
    }
}
