/*
 * Sends the feature input text to the view model as a synonym request, then logs a word-relation
 * event keyed by the synonym endpoint.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest3Binding
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen

import unnamed.FeatureEventTracker
import unnamed.ZeroArgFunction

class FeatureHomeFragmentTest03SynonymRequestAction(
    private val binding: FragmentFeatureHomeTest3Binding,
    private val test: FeatureHomeFragmentTest03,
) : ZeroArgFunction {
    override fun invoke() {
        // Empty input skips both the request and the tracking event; the input is read again on
        // the request line.
        if (binding.featureInput.getInput().isEmpty()) {
            return
        }
        test.viewModel.request(binding.featureInput.getInput(), endpoint = Endpoint.SYNONYM)

        // tracking
        FeatureEventTracker.trackWordRelation(Endpoint.SYNONYM.key, PageScreen.WORD_RELATIONS)
    }
}
