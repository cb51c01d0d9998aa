/*
 * Runs a paraphrase of the feature input with the tone and length chosen in the option view. If
 * either one is null or empty, a default from the preferences helper is used instead. The tone
 * actually used is then logged for tracking.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest3Binding
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingModificationPrepsHelper

import android.content.Context

import unnamed.FeatureEventTracker
import unnamed.ZeroArgFunction

class SimpleParaphraseAction(
    private val binding: FragmentFeatureHomeTest3Binding,
    private val test: FeatureHomeFragmentTest03,
    private val context: Context,
) : ZeroArgFunction {
    override fun invoke() {
        val input = binding.featureInput.getInput()
        // Empty input exits before any default is looked up, so no paraphrase runs and nothing is
        // tracked.
        if (input.isEmpty()) {
            return
        }

        var tone = binding.featureSelectOptionView.tone
        // Tone and length fall back on their own, so a null tone with a chosen length gives the
        // default tone with the chosen length.
        if (tone.isNullOrEmpty()) {
            tone = WritingModificationPrepsHelper.getDefaultTone(context)
        }

        var length = binding.featureSelectOptionView.length
        if (length.isNullOrEmpty()) {
            length = WritingModificationPrepsHelper.getDefaultLength(context)
        }

        test.viewModel.simpleParaphrase(input, tone, length)

        // tracking
        FeatureEventTracker.trackParaphrase(tone, PageScreen.PARAPHRASE)
    }
}
