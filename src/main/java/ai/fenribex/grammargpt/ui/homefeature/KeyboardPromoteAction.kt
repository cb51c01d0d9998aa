/*
 * Callback that navigates from home to the keyboard screen and logs an open-feature event for the
 * keyboard endpoint.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.ext.navigateTo
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.EventTracker

internal class KeyboardPromoteAction(
    private val test: FeatureHomeFragmentTest02,
) : () -> Unit {
    override fun invoke() {
        test.navigateTo(R.id.home_fragment_to_keyboard_fragment)
        // A selected feature with no matching page screen is logged against the grammar screen.
        EventTracker.trackOpenFeature(PageScreen.fromEndpoint(test.viewModel.selectedFeature) ?: PageScreen.GRAMMAR, Endpoint.KEYBOARD)
    }
}
