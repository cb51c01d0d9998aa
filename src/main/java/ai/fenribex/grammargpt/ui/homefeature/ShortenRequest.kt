/*
 * Sends the input text as a shorten request that carries the view model's current modify tone and
 * level, then logs a modify event.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeV2Binding
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.ExpandShortenPart
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.Analytics

internal class ShortenRequest(
    private val binding: FragmentFeatureHomeV2Binding,
    private val fr: FeatureHomeFragmentV2,
) : () -> Unit {
    override fun invoke() {
        val content = binding.featureInput.input
        // Empty input returns early, with no request and no tracking.
        if (content.isEmpty()) {
            return
        }
        fr.viewModel.request(
            expandShortenPart = ExpandShortenPart(
                content,
                fr.viewModel.modifyTone,
                fr.viewModel.modifyLevel
            ),
            endpoint = Endpoint.SHORTEN
        )
        // Tracked under the modify screen, as the expand request is.
        Analytics.trackModify(fr.viewModel.modifyTone, PageScreen.MODIFY)
    }
}
