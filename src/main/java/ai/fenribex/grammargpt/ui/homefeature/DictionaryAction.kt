/*
 * Click handler that passes non-empty main input to the view model's request with no explicit
 * endpoint, then logs a dictionary event. Empty input returns before any request or logging.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest5Binding
import ai.fenribex.grammargpt.tracking.PageScreen

import unnamed.EventTracker

internal class DictionaryAction(
    private val binding: FragmentFeatureHomeTest5Binding,
    private val test: FeatureHomeFragmentTest05
) : () -> Unit {
    override fun invoke() {
        val input = binding.featureInput.getInput()
        if (input.isEmpty()) {
            return
        }
        test.viewModel.request(input)
        EventTracker.logDictionary(PageScreen.DICTIONARY)
    }
}
