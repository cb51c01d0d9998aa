/*
 * Resolves the feature version for the current endpoint on the IO dispatcher, stores it on the
 * view model, then reapplies the endpoint and reconfigures the action view with that version.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun applyFirstTimeVersion(
    viewModel: FeatureHomeViewModel,
    emailFlow: Boolean,
    source: String?,
    fragment: FeatureHomeFragment
) {
    var itemV = withContext(Dispatchers.IO) { fetchRcVersion(viewModel) }
    // Email outside the reply source falls back from V3 to V2
    if (viewModel.currentEndpoint == Endpoint.EMAIL && emailFlow && "EMAIL_REPLY" != source && itemV == FeatureVersion.V3) {
        itemV = FeatureVersion.V2
    }
    viewModel.featureVersion = itemV
    // featureVersion is assigned first, so switchEndpoint runs with the resolved version already
    // in place.
    viewModel.switchEndpoint(viewModel.currentEndpoint, true)
    val featureActionView = fragment.binding?.featureActionView
    featureActionView?.configureForEndpoint(viewModel.currentEndpoint, itemV)
}
