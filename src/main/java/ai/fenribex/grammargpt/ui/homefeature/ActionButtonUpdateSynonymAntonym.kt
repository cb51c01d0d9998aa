/*
 * Callable that binds an endpoint to a FeatureActionView with two option states, both taken from
 * one target endpoint and one flag.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureActionView
import android.view.View

private class ActionButtonUpdateSynonymAntonym(
    private val endpoint: Endpoint,
    private val target: Endpoint,
    private val flag: Boolean
) : (View) -> Unit {

    /**
     * At most one option is active: target SYNONYM with flag true gives (true, false), ANTONYM
     * with flag true gives (false, true), and a false flag or any other target gives (false,
     * false).
     */
    override fun invoke(it: View) {
        (it as? FeatureActionView)?.bindAction(
            endpoint,
            firstOptionActive = target == Endpoint.SYNONYM && flag,
            secondOptionActive = target == Endpoint.ANTONYM && flag
        )
    }
}
