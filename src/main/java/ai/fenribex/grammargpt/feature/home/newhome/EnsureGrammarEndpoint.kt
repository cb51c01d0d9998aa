/*
 * Switches the fragment to the grammar endpoint unless its current endpoint is already grammar,
 * rephrase or synonym; that membership check runs on the default dispatcher.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ensureGrammarEndpoint(fragment: FeatureHomeV2Fragment) {
    val isEdit = withContext(Dispatchers.Default) {
        val endpoint = fragment.viewModel.currentEndpoint
        val arrEndpoint = listOf(Endpoint.GRAMMAR, Endpoint.REPHRASE, Endpoint.SYNONYM)

        arrEndpoint.any { it == endpoint }
    }

    if (isEdit) return

    fragment.onEndpointChanged(Endpoint.GRAMMAR)
}
