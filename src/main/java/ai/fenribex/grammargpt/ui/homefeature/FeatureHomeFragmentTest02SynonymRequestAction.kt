/*
 * Callback that sends the current input text to the view model as a synonym request and logs a
 * word-relations event tagged with the synonym endpoint key.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest2Binding
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.EventTracker

internal class FeatureHomeFragmentTest02SynonymRequestAction(
    private val binding: FragmentFeatureHomeTest2Binding,
    private val test: FeatureHomeFragmentTest02,
) : () -> Unit {
    override fun invoke() {
        // Empty input ends the call before any request or tracking.
        if (binding.featureInput.input.isEmpty()) return
        val input = binding.featureInput.input
        val feature = Endpoint.SYNONYM
        test.viewModel.request(input, feature = feature)

        EventTracker.trackWordRelations(feature.key, PageScreen.WORD_RELATIONS)
    }
}
