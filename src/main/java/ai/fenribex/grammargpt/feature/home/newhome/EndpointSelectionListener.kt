/*
 * Turns a chosen Endpoint into a coroutine on the fragment's lifecycleScope, so the suspend view
 * update runs on the main dispatcher from a plain function call.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EndpointSelectionListener(private val fragment: FeatureHomeV2Fragment) : Function1<Endpoint, Unit> {
    override fun invoke(endpoint: Endpoint) {
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            fragment.updateViewBySelectedEndpoint(endpoint)
        }
    }
}
