/*
 * Sends non-empty feature input to the view model as a request and then logs a grammar-check
 * tracking event.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest3Binding
import ai.fenribex.grammargpt.tracking.PageScreen

import unnamed.FeatureEventTracker
import unnamed.ZeroArgFunction

class GrammarRequestAction(
    private val binding: FragmentFeatureHomeTest3Binding,
    private val test: FeatureHomeFragmentTest03,
) : ZeroArgFunction {
    override fun invoke() {
        val input = binding.featureInput.getInput()
        if (input.isEmpty()) {
            return
        }
        // No endpoint is passed here, so the result is whatever the view model's request does when
        // no endpoint is given.
        test.viewModel.request(input)

        // tracking
        FeatureEventTracker.trackGrammarCheck(PageScreen.GRAMMAR)
    }
}
