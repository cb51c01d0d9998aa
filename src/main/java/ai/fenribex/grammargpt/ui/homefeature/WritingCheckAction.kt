/*
 * Callback that sends non-empty input to the view model as a request with only the input text
 * given. It then logs a grammar-check event.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest2Binding
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.EventTracker

internal class WritingCheckAction(
    private val binding: FragmentFeatureHomeTest2Binding,
    private val test: FeatureHomeFragmentTest02,
) : () -> Unit {
    override fun invoke() {
        val input = binding.featureInput.input
        if (input.isEmpty()) return
        test.viewModel.request(input)
        EventTracker.trackGrammarCheck(PageScreen.GRAMMAR)
    }
}
