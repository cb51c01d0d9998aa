/*
 * Binds the captured endpoint to a FeatureActionView. The first option is marked when target is
 * SYNONYM and the second when target is ANTONYM, each only while enabled is true. For example,
 * target SYNONYM with enabled true selects only the first. Other views are ignored.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureActionView

import android.view.View

internal class FeatureHomeFragmentTest05UpdateActionButtonLambda3(
    private val endpoint: Endpoint,
    private val target: Endpoint,
    private val enabled: Boolean
) : (View) -> Unit {
    override fun invoke(it: View) {
        (it as? FeatureActionView)?.let {
            it.bindEndpoint(
                endpoint,
                firstOptionSelected = target == Endpoint.SYNONYM && enabled,
                secondOptionSelected = target == Endpoint.ANTONYM && enabled,
            )
        }
    }
}
