/*
 * Redraws the fragment's feature tabs to match the feature currently selected in the view model.
 */
package ai.fenribex.grammargpt.ui.homefeature

internal class FeatureTabRefresher(private val fragment: FeatureHomeFragmentTest05) :
    () -> Unit {
    override fun invoke() {
        fragment.updateFeatureTabView(fragment.viewModel.selectedFeature)
    }
}
