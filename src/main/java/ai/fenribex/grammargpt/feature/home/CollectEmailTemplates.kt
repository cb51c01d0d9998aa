/*
 * Passes each email templates state from the flow to onEmailTemplates, suspending until the
 * calling coroutine is cancelled.
 */
package ai.fenribex.grammargpt.feature.home

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import unnamed.EmailQuickTemplatesUiState

internal suspend fun FeatureHomeFragment.collectEmailTemplates(
    flow: StateFlow<EmailQuickTemplatesUiState>,
) {
    flow.collectLatest {
        onEmailTemplates(it)
    }
}
