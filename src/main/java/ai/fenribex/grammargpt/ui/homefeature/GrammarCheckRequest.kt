/*
 * Sends the input text to the view model as a grammar request and logs a grammar event.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeV2Binding
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.Analytics

internal class GrammarCheckRequest(
    private val binding: FragmentFeatureHomeV2Binding,
    private val fr: FeatureHomeFragmentV2,
) : () -> Unit {
    override fun invoke() {
        val content = binding.featureInput.input
        // Empty input returns early, skipping both the request and the tracking call.
        if (content.isEmpty()) {
            return
        }
        fr.viewModel.request(input = content)
        Analytics.trackGrammar(PageScreen.GRAMMAR)
    }
}
