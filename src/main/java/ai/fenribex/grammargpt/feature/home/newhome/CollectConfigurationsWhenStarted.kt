/*
 * While the fragment is at least started, each emitted state is passed to the email configurations
 * view, but only if the view model's endpoint is EMAIL when that state arrives.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.feature.email.view.EmailConfigurationsView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest
import unnamed.DialectViewState

private suspend fun collectConfigurationsWhenStarted(
    fragment: FeatureHomeV2Fragment,
    flow: DialectViewState,
    fragmentRef: FeatureHomeV2Fragment
) {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow.collectLatest { state ->
            if (fragmentRef.viewModel.endpoint == Endpoint.EMAIL) {
                // If the email section binding or its view is null, the state is dropped with no
                // retry.
                val emailConfigurationsView: EmailConfigurationsView? = fragmentRef.emailSectionBinding?.emailConfigurationsView
                emailConfigurationsView?.setState(state)
            }
        }
    }
}
