/*
 * Switches the selected feature in the ViewModel, then clears all input text on the fragment.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint

private class SelectFeatureAction(private val test: FeatureHomeFragmentTest04) : Function1<Endpoint, Unit> {
    override fun invoke(endpoint: Endpoint) {
        selectFeature(endpoint)
    }

    /**
     * Can also be called directly, without going through invoke.
     */
    fun selectFeature(endpoint: Endpoint) {
        // The ViewModel is updated before the inputs are cleared.
        test.viewModel.onSelectFeature(endpoint)
        test.onClearAllInputText()
    }
}
