/*
 * Selects the rephrase feature in the view model and logs that choice.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import unnamed.Analytics

internal class ParaphrasePromotionSelect(private val fr: FeatureHomeFragmentV2) : () -> Unit {
    override fun invoke() {
        val endpoint = Endpoint.REPHRASE
        // Input text is not cleared here, unlike the sheet-based feature selection handler.
        fr.viewModel.onSelectFeature(
            endpoint
        )
        Analytics.trackFeature(endpoint = endpoint)
    }
}
