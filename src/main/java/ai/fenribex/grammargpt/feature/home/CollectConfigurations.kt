/*
 * Feeds each configuration state from the flow to onConfigurationsState, including null ones.
 */
package ai.fenribex.grammargpt.feature.home

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import unnamed.ConfigurationsState

internal suspend fun FeatureHomeFragment.collectConfigurations(
    flow: StateFlow<ConfigurationsState?>
) {
    // A StateFlow never completes, so this call suspends until its coroutine is cancelled.
    flow.collectLatest {
        onConfigurationsState(it)
    }
}
