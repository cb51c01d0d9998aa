/*
 * Handles a feature picked from the menu dialog: the view model records it, the fragment clears
 * all typed input, and then the dialog is dismissed.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import unnamed.FeatureMenuDialog

internal class EndpointSelectionHandler(
    private val fragment: FeatureHomeFragmentTest05,
    private val sheet: FeatureMenuDialog
) : (Endpoint) -> Unit {
    override fun invoke(endpoint: Endpoint) {
        select(endpoint)
    }

    fun select(endpoint: Endpoint) {
        fragment.viewModel.onSelectFeature(endpoint)
        fragment.onClearAllInputText()
        sheet.dismiss()
    }
}
