/*
 * Click callback that rebinds a clicked FeatureActionView to its endpoint; a view of any other
 * type is ignored.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureActionView
import android.view.View

private class ActionButtonClickListener2(private val action: Endpoint, private val show: Boolean, private val lastEndpoint: Endpoint) :
    (View) -> Unit {
    override fun invoke(view: View) {
        (view as? FeatureActionView)?.apply {
            // Both flags need show to be true: a lastEndpoint of EXPAND enables check, SHORTEN
            // enables expand, and any other endpoint or show false disables both.
            bind(
                action,
                isCheckEnabled = lastEndpoint == Endpoint.EXPAND && show,
                isExpandEnabled = lastEndpoint == Endpoint.SHORTEN && show
            )
        }
    }
}
