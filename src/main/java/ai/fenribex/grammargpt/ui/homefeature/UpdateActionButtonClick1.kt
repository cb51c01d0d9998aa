/*
 * Callback that, when given a FeatureActionView, calls updateEndpoint with the stored endpoint and
 * selected flag; any other View is ignored without error.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureActionView
import android.view.View
import kotlin.jvm.internal.Lambda

internal class UpdateActionButtonClick1(val endpoint: Endpoint, val selected: Boolean): Lambda<Unit>(1),
    (View) -> Unit {
    override fun invoke(p1: View) {
        (p1 as? FeatureActionView)?.updateEndpoint(endpoint, selected)
    }
}
