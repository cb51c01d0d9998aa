/*
 * Refreshes the feature tab view to match the view model's currently selected feature.
 */
package ai.fenribex.grammargpt.ui.homefeature

class UpdateFeatureTabAction(
    private val test: FeatureHomeFragmentTest01
) : () -> Unit {
    override fun invoke() {
        test.updateFeatureTabView(test.viewModel.selectedFeature)
    }
}
