/*
 * A click handler usable as a View listener that puts a clicked FeatureActionView on
 * currentEndpoint and sets its two option flags.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureActionView
import android.view.View

class ActionExpandShortenClick(
    val currentEndpoint: Endpoint,
    val selectedType: Endpoint,
    val expandShorten: Boolean
) : (View) -> Unit {
    /**
     * Non-FeatureActionView views are ignored; for example, selectedType SHORTEN with
     * expandShorten true gives first false and second true, and expandShorten false clears both.
     */
    override fun invoke(it: View) {
        (it as? FeatureActionView)?.updateEndpoint(
            newEndpoint = currentEndpoint,
            isFirstOptionActive = selectedType == Endpoint.EXPAND && expandShorten,
            isSecondOptionActive = selectedType == Endpoint.SHORTEN && expandShorten,
        )
    }
}
