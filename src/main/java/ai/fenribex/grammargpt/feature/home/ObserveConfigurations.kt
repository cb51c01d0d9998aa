/*
 * Launches a coroutine tied to the view lifecycle that collects configuration states while the
 * view is at least started, then returns without waiting.
 */
package ai.fenribex.grammargpt.feature.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import unnamed.ConfigurationsState

internal suspend fun FeatureHomeFragment.observeConfigurations(
    flow: StateFlow<ConfigurationsState?>
) {
    viewLifecycleOwner.lifecycleScope.launch {
        // Stopping cancels collection, and starting again restarts it from the current value.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            collectConfigurations(flow)
        }
    }
}
