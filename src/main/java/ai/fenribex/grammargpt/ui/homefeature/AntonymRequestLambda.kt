/*
 * When an antonym request is triggered, reads the feature input and, if it is not empty, sends it
 * to the view model with the antonym endpoint, then records an antonym tracking event for the word
 * relations screen.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest2Binding
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen

import unnamed.ActionTracker
import unnamed.ZeroArgFunction

class AntonymRequestLambda(private val binding: FragmentFeatureHomeTest2Binding, private val test: FeatureHomeFragmentTest02) : ZeroArgFunction<Unit> {
    override fun invoke() {
        val input = binding.featureInput.input
        if (input.isEmpty()) return

        test.viewModel.request(input, endpoint = Endpoint.ANTONYM)
        ActionTracker.trackEvent(Endpoint.ANTONYM.key, PageScreen.WORD_RELATIONS)
    }
}
