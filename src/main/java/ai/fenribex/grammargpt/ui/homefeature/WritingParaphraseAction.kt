/*
 * Callback that starts a simple paraphrase of the current input. Tone and length come from the
 * writing action view, and the helper's defaults fill in when either is missing. A predefined
 * option is added only in advanced paraphrase mode. The selected key is set to the user's custom
 * choice, and the request, tracking and paraphrase-mode notice then run in that order.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest2Binding
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingModificationPrepsHelper
import ai.fenribex.grammargpt.ui.rephrase.ParaphraseModeHelper
import android.content.Context
import unnamed.EventTracker

internal class WritingParaphraseAction(private val binding: FragmentFeatureHomeTest2Binding, private val test: FeatureHomeFragmentTest02,
                                       private val context: Context,) : () -> Unit {
    override fun invoke() {
        val input = binding.featureInput.input
        if (input.isEmpty()) return
        var tone = binding.writingFeatureActionView.tone

        // Null and empty tone both fall back to the default tone.
        if (tone.isNullOrEmpty()) {
            tone = WritingModificationPrepsHelper.getDefaultTone(context)
        }

        var length = binding.writingFeatureActionView.length

        // Null and empty length both fall back to the default length.
        if (length.isNullOrEmpty()) {
            length = WritingModificationPrepsHelper.getDefaultLength(context)
        }

        // A null advanced flag counts as false, so no predefined option is sent.
        val predefined = if (test.isAdvanceParaphrase == true) WritingModificationPrepsHelper.getPredefinedOption() else null

        // Mark the user's custom option as the selected key
        WritingModificationPrepsHelper.setSelectedKey("USER_CUSTOM")

        test.viewModel.simpleParaphrase(input, tone, length, predefined)

        EventTracker.trackParaphrase(tone, length, predefined, PageScreen.PARAPHRASE)

        // The paraphrase mode helper is notified only after the request is sent and tracked.
        ParaphraseModeHelper.onParaphraseRequested()
    }
}
