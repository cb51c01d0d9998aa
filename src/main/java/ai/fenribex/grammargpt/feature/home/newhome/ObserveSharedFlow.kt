package ai.fenribex.grammargpt.feature.home.newhome

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import unnamed.SharedFlowHolder

/**
 * Collects the shared flow of [holder] while [host] is at least STARTED.
 * */
internal suspend fun observeSharedFlow(
    host: FeatureHomeV2Fragment,
    holder: SharedFlowHolder,
    self: FeatureHomeV2Fragment
) {
    // Tied to the fragment's own lifecycle, not its view lifecycle. It is cancelled below STARTED
    // and restarted afterwards.
    host.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectSharedFlow(holder, self)
    }
}
