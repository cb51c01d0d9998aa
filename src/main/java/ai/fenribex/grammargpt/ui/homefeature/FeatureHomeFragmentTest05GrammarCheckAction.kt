/*
 * Click handler that sends non-empty main input to the view model's request with no endpoint
 * given, then logs a grammar-check event. Empty input returns before either step.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest5Binding
import ai.fenribex.grammargpt.tracking.PageScreen

import unnamed.EventTracker

internal class FeatureHomeFragmentTest05GrammarCheckAction(
    private val binding: FragmentFeatureHomeTest5Binding,
    private val test: FeatureHomeFragmentTest05
) : () -> Unit {
    override fun invoke() {
        val input = binding.featureInput.getInput()
        if (input.isEmpty()) {
            return
        }
        test.viewModel.request(input)
        EventTracker.logGrammarCheck(PageScreen.GRAMMAR)
    }
}
