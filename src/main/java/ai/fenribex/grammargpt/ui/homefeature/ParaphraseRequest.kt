/*
 * Builds a paraphrase prompt from the input text and the view model's paraphrase mode and tone,
 * sends it through the view model, then logs the mode.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeV2Binding
import ai.fenribex.grammargpt.models.ParaphrasePromptParam
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.rephrase.ParaphraseMode
import android.content.Context
import unnamed.Analytics

internal class ParaphraseRequest(
    private val binding: FragmentFeatureHomeV2Binding,
    private val fr: FeatureHomeFragmentV2,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        val content = binding.featureInput.input
        // Empty input returns before any request or tracking.
        if (content.isEmpty()) {
            return
        }
        val promptParam =
            ParaphrasePromptParam(content, fr.viewModel.paraphraseMode, fr.viewModel.paraphraseTone)
        fr.viewModel.request(paraphrasePromptParam = promptParam)
        // With a null mode the request is still sent but nothing is logged; otherwise the stored
        // mode is resolved with the context, and the resolved mode's value is tracked.
        fr.viewModel.paraphraseMode?.let {
            val mode = ParaphraseMode.fromValue(context, it)
            Analytics.trackParaphrase(mode.value, PageScreen.PARAPHRASE)
        }
    }
}
