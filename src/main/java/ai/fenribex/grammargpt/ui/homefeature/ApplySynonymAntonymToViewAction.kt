/*
 * Sets a FeatureActionView's endpoint and reuses its expand and shorten arguments to carry synonym
 * and antonym state; a view of any other type is ignored.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureActionView
import android.view.View

internal class ApplySynonymAntonymToViewAction(
    private val endpoint: Endpoint,
    private val target: Endpoint,
    private val flag: Boolean
) : (View) -> Unit {
    override fun invoke(view: View) {
        applySynonymAntonymToView(view)
    }
    
    fun applySynonymAntonymToView(view: View) {

        (view as? FeatureActionView)?.setEndpoint(
            endpoint,
            expand = target == Endpoint.SYNONYM && flag,
            shorten = target == Endpoint.ANTONYM && flag,
        )
    }
}
