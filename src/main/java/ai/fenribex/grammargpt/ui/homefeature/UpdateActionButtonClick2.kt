/*
 * Callback that passes endpoint to updateEndpoint on a FeatureActionView, ignoring any other view,
 * and derives two selection flags from action and enabled.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureActionView
import android.view.View
import kotlin.jvm.internal.Lambda

internal class UpdateActionButtonClick2(val endpoint: Endpoint, val action: Endpoint, val enabled: Boolean): Lambda<Unit>(1),
    (View) -> Unit {
    /**
     * For example, action SHORTEN with enabled true gives firstSelected false and secondSelected
     * true; any action other than EXPAND or SHORTEN clears both flags.
     */
    override fun invoke(p1: View) {
        (p1 as? FeatureActionView)?.updateEndpoint(endpoint, firstSelected = if( action == Endpoint.EXPAND) enabled else false, secondSelected = if( action == Endpoint.SHORTEN) enabled else false)
    }
}
