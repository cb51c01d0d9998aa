/*
 * Handles the dictionary action: it sends non-empty feature input to the view model without naming
 * an endpoint, then logs a dictionary tracking event.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest6Binding
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.ActionTracker
import unnamed.UnitResult
import unnamed.ZeroArgFunction

class FeatureHomeFragmentTest06DictionaryAction(
    private val binding: FragmentFeatureHomeTest6Binding,
    private val fragment: FeatureHomeFragmentTest06
) : ZeroArgFunction<UnitResult> {

    override fun invoke(): UnitResult {
        val input = binding.featureInput.getInput()
        // Empty input returns before any request or tracking call.
        if (input.isEmpty()) return UnitResult

        fragment.viewModel.request(input = input)
        ActionTracker.trackDictionary(
            PageScreen.DICTIONARY
        )
        return UnitResult
    }
}
