/*
 * Redraws the fragment's feature tabs for the feature the view model has selected.
 */
package ai.fenribex.grammargpt.ui.homefeature

internal class TabViewRefresh(private val fr: FeatureHomeFragmentV2) : () -> Unit {
    override fun invoke() {
        fr.updateFeatureTabView(fr.viewModel.selectedFeature)
    }
}
