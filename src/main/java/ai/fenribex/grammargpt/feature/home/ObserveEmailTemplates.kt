/*
 * Collects email template states through collectEmailTemplates in a coroutine tied to the view
 * lifecycle, only while the view is at least started.
 */
package ai.fenribex.grammargpt.feature.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import unnamed.EmailQuickTemplatesUiState

internal suspend fun FeatureHomeFragment.observeEmailTemplates(
    flow: StateFlow<EmailQuickTemplatesUiState>,

) {
    viewLifecycleOwner.lifecycleScope.launch {
        // Each restart first receives the current state.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            collectEmailTemplates(flow)
        }
    }
}
