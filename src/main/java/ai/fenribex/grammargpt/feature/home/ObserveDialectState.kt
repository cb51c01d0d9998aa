/*
 * Launches a coroutine tied to the view lifecycle that passes the dialect flow and binding to
 * collectDialectState while the view is at least started.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import unnamed.DialectUiState

internal suspend fun FeatureHomeFragment.observeDialectState(
    flow: StateFlow<DialectUiState?>,
    binding: FragmentFeatureHomeBinding
) {
    // launch returns at once, so the caller does not wait for collection to run.
    viewLifecycleOwner.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            collectDialectState(flow, binding)
        }
    }
}
