/*
 * Click callback that sends the feature input to the view model as an antonym request and records
 * a word-relations action.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest4Binding
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.EventTracker

internal class FeatureHomeFragmentTest04AntonymRequestAction(
    private val binding: FragmentFeatureHomeTest4Binding,
    private val test: FeatureHomeFragmentTest04
) : () -> Unit {
    override fun invoke() {
        val input = binding.featureInput.getInput()
        // Empty input sends no request and records no event.
        if (input.isEmpty()) return
        test.viewModel.request(content = input, endpoint = Endpoint.ANTONYM)
        val endpoint = Endpoint.ANTONYM
        EventTracker.trackWordAction(endpoint.key, PageScreen.WORD_RELATIONS)
    }
}
