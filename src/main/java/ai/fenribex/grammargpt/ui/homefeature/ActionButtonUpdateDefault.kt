/*
 * Callable that, given a view, binds the stored endpoint and flag onto it if it is a
 * FeatureActionView; any other view is ignored by the safe cast.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureActionView
import android.view.View

private class ActionButtonUpdateDefault(
    private val endpoint: Endpoint,
    private val flag: Boolean
) : (View) -> Unit {

    override fun invoke(it: View) {
        (it as? FeatureActionView)?.bindAction(endpoint, flag)
    }
}
