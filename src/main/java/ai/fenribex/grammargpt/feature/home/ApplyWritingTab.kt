/*
 * Fetches a given endpoint's feature version on the IO dispatcher, stores it on the view model,
 * then switches to that endpoint.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.common.ext.onDelay
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun applyWritingTab(fragment: FeatureHomeFragment, endpoint: Endpoint) {
    val featureVersion = withContext(Dispatchers.IO) { fetchWritingVersion(endpoint) }
    val viewModel = fragment.viewModel
    viewModel.featureVersion = featureVersion
    // On a false switch, featureVersion stays updated, but the input and the limit message are
    // left as they are.
    if (!fragment.viewModel.switchEndpoint(endpoint, false)) return
    fragment.clearInput()
    if (fragment.disposableListener) {
        fragment.onDelay(300) { fragment.refreshLimitedMessage() }
    }
}
