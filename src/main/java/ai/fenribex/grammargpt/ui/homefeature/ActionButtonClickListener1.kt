/*
 * Click callback that binds a clicked FeatureActionView to the stored endpoint and show flag; any
 * other view type is ignored.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureActionView
import android.view.View

private class ActionButtonClickListener1(private val action: Endpoint, private val show: Boolean) :
    (View) -> Unit {
    override fun invoke(view: View) {
        (view as? FeatureActionView)?.apply {
            bind(action, show)
        }
    }
}
