/*
 * Sends the feature input text to the view model as an antonym request, then logs a word-relation
 * tracking event keyed by the antonym endpoint.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest3Binding
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen

import unnamed.FeatureEventTracker
import unnamed.ZeroArgFunction

class FeatureHomeFragmentTest03AntonymRequestAction(
    private val binding: FragmentFeatureHomeTest3Binding,
    private val test: FeatureHomeFragmentTest03,
) : ZeroArgFunction {
    override fun invoke() {
        val input = binding.featureInput.getInput()
        // With empty input this returns early, so neither the request nor the tracking event
        // happens.
        if (input.isEmpty()) {
            return
        }
        test.viewModel.request(input, endpoint = Endpoint.ANTONYM)

        // tracking
        FeatureEventTracker.trackWordRelation(Endpoint.ANTONYM.key, PageScreen.WORD_RELATIONS)
    }
}
