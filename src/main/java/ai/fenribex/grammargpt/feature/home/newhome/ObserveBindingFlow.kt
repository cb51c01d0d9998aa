/*
 * Ties flow collection to the fragment's view lifecycle, passing each value to collectBindingFlow.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeV2Binding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Collects [flow] while the view lifecycle of [host] is at least STARTED.
 * */
internal suspend fun <T> observeBindingFlow(
    host: FeatureHomeV2Fragment,
    flow: Flow<T>,
    binding: FragmentFeatureHomeV2Binding,
    self: FeatureHomeV2Fragment
) {
    val viewLifecycleOwner = host.viewLifecycleOwner
    // Collection is cancelled below STARTED and restarted with a fresh collect on return.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectBindingFlow(flow, binding, self)
    }
}
