package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeV2Binding
import kotlinx.coroutines.flow.Flow
import unnamed.EmitDispatcher

/**
* Hands every value of [flow] to the fragment together with its binding.
*/
internal suspend fun <T> collectBindingFlow(
    flow: Flow<T>,
    binding: FragmentFeatureHomeV2Binding,
    self: FeatureHomeV2Fragment
) {
    // Suspends until the flow completes or the calling coroutine is cancelled.
    flow.collect(EmitDispatcher(4, binding, self))
}
