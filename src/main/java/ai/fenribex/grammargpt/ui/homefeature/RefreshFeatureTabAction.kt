/*
 * Callback that redraws the feature tabs for the currently selected feature.
 */
package ai.fenribex.grammargpt.ui.homefeature

internal class RefreshFeatureTabAction(
    private val test: FeatureHomeFragmentTest02,
) : () -> Unit {
    override fun invoke() {
        test.updateFeatureTabView(test.viewModel.selectedFeature)
    }
}
