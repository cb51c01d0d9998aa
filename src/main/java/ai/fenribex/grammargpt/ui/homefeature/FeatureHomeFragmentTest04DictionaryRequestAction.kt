/*
 * Click callback that submits the feature input to the view model with default request options and
 * records a dictionary screen open.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest4Binding
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.EventTracker

internal class FeatureHomeFragmentTest04DictionaryRequestAction(
    private val binding: FragmentFeatureHomeTest4Binding,
    private val test: FeatureHomeFragmentTest04
) : () -> Unit {
    override fun invoke() {
        val input = binding.featureInput.getInput()
        // Empty input returns before any request or tracking.
        if (input.isEmpty()) return
        test.viewModel.request(input)
        EventTracker.trackScreenOpen(PageScreen.DICTIONARY)
    }
}
