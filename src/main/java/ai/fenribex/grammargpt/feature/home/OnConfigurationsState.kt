/*
 * Applies a configuration state to the email delegate only on the EMAIL endpoint, and ignores null
 * states and a missing delegate.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import unnamed.ConfigurationsState

internal fun FeatureHomeFragment.onConfigurationsState(it: ConfigurationsState?) {
    if (viewModel.currentEndpoint == Endpoint.EMAIL) {
        if (it != null) emailDelegate?.setState(it)
    }
}
