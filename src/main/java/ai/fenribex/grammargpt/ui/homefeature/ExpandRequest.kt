/*
 * Sends the input text as an expand request that carries the view model's current modify tone and
 * level, then logs a modify event.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeV2Binding
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.ExpandShortenPart
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.Analytics

internal class ExpandRequest(
    private val binding: FragmentFeatureHomeV2Binding,
    private val fr: FeatureHomeFragmentV2,
) : () -> Unit {
    override fun invoke() {
        val content = binding.featureInput.input
        // Empty input returns here, so neither the request nor the tracking call runs.
        if (content.isEmpty()) {
            return
        }
        fr.viewModel.request(
            expandShortenPart = ExpandShortenPart(
                content,
                fr.viewModel.modifyTone,
                fr.viewModel.modifyLevel
            ),
            endpoint = Endpoint.EXPAND
        )
        // Tracked under the modify screen, as the shorten request is.
        Analytics.trackModify(fr.viewModel.modifyTone, PageScreen.MODIFY)
    }
}
