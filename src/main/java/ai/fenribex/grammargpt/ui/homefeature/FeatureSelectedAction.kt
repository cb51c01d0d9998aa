/*
 * Handles a feature chosen from the selector popup: records it in the view model, clears all input
 * text, then dismisses the popup.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import unnamed.FeatureSelectorPopup

class FeatureSelectedAction(
    private val test: FeatureHomeFragmentTest01,
    private val popup: FeatureSelectorPopup
) : (Endpoint) -> Unit {
    override fun invoke(p1: Endpoint) = onFeatureSelected(p1)
    private fun onFeatureSelected(it: Endpoint) {
        test.viewModel.onSelectFeature(it)
        test.onClearAllInputText()
        popup.dismiss()
    }
}
