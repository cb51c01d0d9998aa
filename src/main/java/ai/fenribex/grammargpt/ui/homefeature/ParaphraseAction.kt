/*
 * Click handler that passes non-empty main input to the view model's simple paraphrase, using the
 * tone and style fixed at construction. It then logs a paraphrase event with that tone. Empty
 * input does nothing.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest5Binding
import ai.fenribex.grammargpt.tracking.PageScreen

import unnamed.EventTracker

internal class ParaphraseAction(
    private val binding: FragmentFeatureHomeTest5Binding,
    private val test: FeatureHomeFragmentTest05,
    private val tone: String,
    private val style: String
) : () -> Unit {
    override fun invoke() {
        val input = binding.featureInput.getInput()
        if (input.isEmpty()) {
            return
        }
        test.viewModel.simpleParaphrase(input, tone, style)
        EventTracker.logParaphrase(tone, PageScreen.PARAPHRASE)
    }
}
