/*
 * While the fragment is at least started, each state's templates go to the email template
 * selector's adapter, with a TemplateSelectionCallback that carries the selector and the state's
 * selected template.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest
import unnamed.DialectViewState
import unnamed.TemplateSelectionCallback

private suspend fun collectEmailTemplatesWhenStarted(
    fragment: FeatureHomeV2Fragment,
    flow: DialectViewState,
    fragmentRef: FeatureHomeV2Fragment
) {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow.collectLatest { state ->
            val templates = state.templates
            // An empty template list or any endpoint other than EMAIL skips the update, so the
            // adapter keeps whatever list it last received.
            if (templates.isNotEmpty() && fragmentRef.viewModel.endpoint == Endpoint.EMAIL) {
                val emailTemplateSelector = fragmentRef.emailSectionBinding?.emailTemplateSelectorView
                emailTemplateSelector?.adapter?.submitList(
                    templates, TemplateSelectionCallback(emailTemplateSelector, state.selectedTemplate)
                )
            }
        }
    }
}
