/*
 * Handles a feature chosen from a sheet in a fixed order: the view model records the feature, all
 * input text is cleared, then the sheet is dismissed.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import unnamed.DismissableSheet

internal class FeatureSelectHandler(
    private val fr: FeatureHomeFragmentV2, private val sheet: DismissableSheet
) : (Endpoint) -> Unit {
    override fun invoke(endpoint: Endpoint) {
        onFeatureSelected(endpoint)
    }

    private fun onFeatureSelected(endpoint: Endpoint) {
        fr.viewModel.onSelectFeature(endpoint)
        fr.onClearAllInputText()
        sheet.dismiss()
    }
}
