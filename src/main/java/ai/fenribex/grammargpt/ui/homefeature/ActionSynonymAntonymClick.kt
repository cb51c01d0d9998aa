/*
 * A click handler usable as a View listener that puts a clicked FeatureActionView on
 * currentEndpoint and sets its synonym and antonym option flags.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureActionView
import android.view.View

class ActionSynonymAntonymClick(
    val currentEndpoint: Endpoint,
    val selectedType: Endpoint,
    val synonymAntonym: Boolean
) : (View) -> Unit {
    /**
     * Views of other types are ignored; for example, selectedType SYNONYM with synonymAntonym true
     * activates only the first option, and synonymAntonym false leaves both inactive.
     */
    override fun invoke(it: View) {
        (it as? FeatureActionView)?.updateEndpoint(
            newEndpoint = currentEndpoint,
            isFirstOptionActive = selectedType == Endpoint.SYNONYM && synonymAntonym,
            isSecondOptionActive = selectedType == Endpoint.ANTONYM && synonymAntonym,
        )
    }
}
