/*
 * Submits the feature input through the view model's request with no endpoint argument, then
 * records the dictionary screen.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest2Binding
import ai.fenribex.grammargpt.tracking.PageScreen

import unnamed.ActionTracker
import unnamed.ZeroArgFunction

class DictionaryRequestLambda(
    private val binding: FragmentFeatureHomeTest2Binding,
    private val test: FeatureHomeFragmentTest02
) : ZeroArgFunction<Unit> {
    override fun invoke() {
        val input = binding.featureInput.input
        // An empty input sends nothing and records nothing.
        if (input.isEmpty()) {
            return
        }

        test.viewModel.request(input)
        ActionTracker.trackScreen(PageScreen.DICTIONARY)
    }
}
