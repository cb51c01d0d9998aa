/*
 * Handles a feature picked from the popup: the view model switches to it, all input text is
 * cleared, and then the popup is dismissed.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import unnamed.FeatureListPopup

internal class EndpointSelectedAction(
    private val test: FeatureHomeFragmentTest02,
    private val sheet: FeatureListPopup,
) : (Endpoint) -> Unit {
    override fun invoke(feature: Endpoint) {
        onFeatureSelected(feature)
    }

    private fun onFeatureSelected(feature: Endpoint) {
        test.viewModel.onSelectFeature(feature)
        test.onClearAllInputText()
        sheet.dismiss()
    }
}
