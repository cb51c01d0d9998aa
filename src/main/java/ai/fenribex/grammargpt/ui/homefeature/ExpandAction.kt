/*
 * Click handler that builds an expand request from the non-empty main input plus the view model's
 * current modify tone and level. It sends the request to the EXPAND endpoint and logs a modify
 * event with the tone. ShortenAction follows the same path with SHORTEN.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest5Binding
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.ExpandShortenPart
import ai.fenribex.grammargpt.tracking.PageScreen

import unnamed.EventTracker

internal class ExpandAction(
    private val binding: FragmentFeatureHomeTest5Binding,
    private val test: FeatureHomeFragmentTest05
) : () -> Unit {
    override fun invoke() {
        val input = binding.featureInput.getInput()
        if (input.isEmpty()) {
            return
        }
        val modifyLevel = test.viewModel.getModifyLevel()
        val modifyTone = test.viewModel.getModifyTone()
        val part = ExpandShortenPart(input, modifyTone, modifyLevel)
        test.viewModel.request(expandShortenPart = part, endpoint = Endpoint.EXPAND)
        EventTracker.logModify(test.viewModel.getModifyTone(), PageScreen.MODIFY)
    }
}
