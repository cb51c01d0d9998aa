/*
 * Acts as a per-view callback. When the View is a FeatureActionView, it binds the captured
 * endpoint and enabled flag to it. Any other view is left untouched.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureActionView

import android.view.View

internal class FeatureHomeFragmentTest05UpdateActionButtonLambda1(
    private val endpoint: Endpoint,
    private val enabled: Boolean
) : (View) -> Unit {
    override fun invoke(it: View) {
        (it as? FeatureActionView)?.bindEndpoint(endpoint, enabled)
    }
}
