/*
 * Sends the input text to the view model under the synonym endpoint and logs a synonym event using
 * that endpoint's key.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeV2Binding
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.Analytics

internal class SynonymRequest(
    private val binding: FragmentFeatureHomeV2Binding,
    private val fr: FeatureHomeFragmentV2,
) : () -> Unit {
    override fun invoke() {
        // The input is read twice; when it is empty, nothing is requested or tracked.
        if (binding.featureInput.input.isEmpty()) {
            return
        }
        fr.viewModel.request(input = binding.featureInput.input, endpoint = Endpoint.SYNONYM)
        Analytics.trackSynonym(Endpoint.SYNONYM.key, PageScreen.WORD_RELATIONS)
    }
}
