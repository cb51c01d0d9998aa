/*
 * Binds the templates and the selected template to the email delegate only when the list is
 * non-empty and the endpoint is EMAIL.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import unnamed.EmailQuickTemplatesUiState

internal fun FeatureHomeFragment.onEmailTemplates(it: EmailQuickTemplatesUiState) {
    // An empty list leaves the delegate untouched.
    if (it.templates.isNotEmpty()) {
        if (viewModel.currentEndpoint == Endpoint.EMAIL) {
            emailDelegate?.bindTemplates(it.templates, it.selectedTemplate)
        }
    }
}
