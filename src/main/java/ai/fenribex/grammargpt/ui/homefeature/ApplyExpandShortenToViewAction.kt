/*
 * Sets a FeatureActionView's endpoint together with its expand and shorten flags when invoked with
 * a view; a view of any other type is ignored.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureActionView
import android.view.View

internal class ApplyExpandShortenToViewAction(
    private val endpoint: Endpoint,
    private val target: Endpoint,
    private val flag: Boolean
) : (View) -> Unit {
    override fun invoke(view: View) {
        applyExpandShortenToView(view)
    }
    
    fun applyExpandShortenToView(view: View) {

        (view as? FeatureActionView)?.setEndpoint(
            endpoint,
            expand = target == Endpoint.EXPAND && flag,
            shorten = target == Endpoint.SHORTEN && flag,
        )
    }
}
