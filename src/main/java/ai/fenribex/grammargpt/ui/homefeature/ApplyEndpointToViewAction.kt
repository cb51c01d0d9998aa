/*
 * Forwards the stored endpoint and enabled flag to FeatureActionView.setEndpoint when invoked with
 * a view; a view of any other type is silently ignored.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureActionView
import android.view.View

internal class ApplyEndpointToViewAction(
    private val endpoint: Endpoint,
    private val enabled: Boolean
) : (View) -> Unit {
    override fun invoke(view: View) {
        applyEndpointToView(view)
    }
    
    fun applyEndpointToView(view: View) {

        (view as? FeatureActionView)?.setEndpoint(endpoint, enabled)
    }
}
