package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest3Binding
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.ActionTracker

/**
 * DictionaryRequestAction
 *
 * Handles dictionary look-up requests.
 * Extracts input text from the UI and sends it to the ViewModel for processing.
 *
 * @param binding The ViewBinding containing access to UI components
 * @param fragment Reference to the fragment implementing the home feature
 */
class DictionaryRequestAction(
    private val binding: FragmentFeatureHomeTest3Binding,
    private val fragment: FeatureHomeFragmentTest03
) : () -> Unit {
    override fun invoke() {
        binding.featureInput.getInput().apply {
            // apply's lambda is inline, so this return leaves invoke itself; empty input sends no
            // request and logs nothing.
            if (isEmpty()) return
            // Send the input text to the ViewModel for processing
            fragment.viewModel.request(this)
            // Log tracking information for analytics
            ActionTracker.logDictionary(pageScreen = PageScreen.DICTIONARY)
        }
    }
}
