package ai.fenribex.grammargpt.feature.home.newhome

import unnamed.FragmentEmitDispatcher
import unnamed.SharedFlowHolder

/**
 * Hands every emitted value to the fragment; a shared flow never completes.
 * */
internal suspend fun collectSharedFlow(holder: SharedFlowHolder, self: FeatureHomeV2Fragment) {
    // Returns only through cancellation, when the lifecycle drops below STARTED.
    holder.flow.collect(FragmentEmitDispatcher(self, 11))
}
