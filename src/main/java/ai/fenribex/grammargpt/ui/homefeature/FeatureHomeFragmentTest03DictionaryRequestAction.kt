/*
 * Sends the typed dictionary input to the fragment's view model and records a lookup event,
 * skipping both when the input is empty.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest3Binding
import ai.fenribex.grammargpt.tracking.PageScreen

import unnamed.FeatureEventTracker
import unnamed.ZeroArgFunction

class FeatureHomeFragmentTest03DictionaryRequestAction(
    private val binding: FragmentFeatureHomeTest3Binding,
    private val test: FeatureHomeFragmentTest03,
) : ZeroArgFunction {
    override fun invoke() {
        // The input is read once per call, so the text checked and the text requested are the
        // same.
        val input = binding.featureInput.getInput()
        if (input.isEmpty()) {
            return
        }
        test.viewModel.request(input)

        // tracking
        FeatureEventTracker.trackDictionaryLookup(PageScreen.DICTIONARY)
    }
}
