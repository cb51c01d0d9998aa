/*
 * Renders the TRANSFORM step of onboarding from the activity-scoped Onboarding11ViewModel. Each
 * state it receives rearranges the text box and the two step cards, shows the sample text, and
 * sets the CTA label and enabled flag. The text for a transform state is animated the first time
 * that state appears: it is typed out for GRAMMAR and faded in otherwise. After that it is drawn
 * statically with its error segments highlighted, and the view model's transformState field
 * records which state has been animated. The CTA only calls onTransformCtaClick, and the resulting
 * state comes back through the same collector. Typing and fade work is cancelled on every render
 * and when the view is destroyed.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding11.transform

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOb11TransformBinding
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.Onboarding11Step
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.Onboarding11ViewModel
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.uistate.TransformState
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import co.solvaza.library.extension.dpToPx
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import ai.fenribex.grammargpt.core.common.ext.bindWithStateFlow
import ai.fenribex.grammargpt.core.common.ext.setDebouncedClickListener
import android.text.style.BackgroundColorSpan
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.hide
import unnamed.show

class Onboarding11TransformFragment :

	BaseFragment<FragmentOb11TransformBinding>(FragmentOb11TransformBinding::class.java)
 {

    // --- ViewModel ---

    private val viewModel: Onboarding11ViewModel by activityViewModel()

    // Typing Animation State
    private var typingJob: Job? = null
    /**
     * Kept so that a new render or onDestroyView can cancel the fade; typingJob holds the
     * coroutine of either animation.
     */
    private var fadeAnimator: ValueAnimator? = null

    /**
     * Registers the state collector and the CTA listener, the listener on the binding present at
     * setup time.
     */
    override fun setupView(savedInstanceState: Bundle?) {
        // Collect UI State
        bindWithStateFlow(viewModel.uiState) { state ->
            val binding = viewbinding ?: return@bindWithStateFlow
            // 1. TEXT & BACKGROUND
            binding.containerTextBox.setBackgroundResource(R.drawable.img_ob11_text_background)




            // Only the TRANSFORM step drives this screen. In every other step a new state changes
            // nothing here beyond the background.
            when (state.step) {
                Onboarding11Step.TRANSFORM -> {
                    // 2. INPUT TEXT AREA
                    // Apply Layout shift
                    if (state.transform.state != null) {
                        // The layout is reapplied on every TRANSFORM state received, even when the
                        // transform state has not changed.
                        applyStateLayout(binding, state.transform.state)
                    }

                    // The CTA block below runs after renderText returns, so its enabled value
                    // overrides whatever renderText set directly; for DONE that leaves the button
                    // disabled.
                    renderText(binding, state.transform.text, state.transform.errorSegments, state.transform.state)

                    // 3. CTA BUTTON
                    if (state.transform.state != null) {
                         // This when is used as a value with no else, so it must cover every
                         // TransformState. GRAMMAR offers paraphrase next, PARAPHRASE offers done,
                         // and DONE shows done with the button off.
                         val (enabled, text) = when (state.transform.state) {
                             TransformState.GRAMMAR -> true to getString(R.string.paraphrase)
                             TransformState.PARAPHRASE -> true to getString(R.string.done)
                             TransformState.DONE -> false to getString(R.string.done)
                         }
                         binding.btnTransformCta.isEnabled = enabled
                         binding.tvBtnTransformText.text = text
                    } else {
                         binding.btnTransformCta.isEnabled = false
                         binding.tvBtnTransformText.text = getString(R.string.grammar_check)
                    }

                    // Border Animation
                    if (state.transform.isLoading) binding.aiBorderTextBox.animateBorder()
                }
                else -> {}
            }
        }

        // The click only asks the view model to advance; the screen changes when the resulting
        // state reaches the collector above.
        viewbinding?.btnTransformCta?.setDebouncedClickListener {
            viewModel.onTransformCtaClick()
        }

    }

    // Helper to handle the complex animation/rendering logic
    private fun renderText(binding: FragmentOb11TransformBinding, text: String, errors: List<String>, currentActiveState: TransformState?) {
        // Any running typing or fade is stopped first, so an older animation stops writing the
        // text once a new render starts.
        typingJob?.cancel()
        fadeAnimator?.cancel()

        // Restore Static State if needed
        if (viewModel.transformState == currentActiveState) {
             // This branch is reached once this state's animation has run, for example when the
             // typing coroutine calls back here or a later state repeats the same transform state.
             binding.shimmerTextBox.hide()
             binding.tvInputText.show()
             binding.aiBorderTextBox.show()
             binding.aiBorderTextBox.alpha = 1f

             val spannable = SpannableString(text)
             val color = ContextCompat.getColor(requireContext(), R.color.color_error_highlight)

             // Each segment is searched case-sensitively and every match is marked. The search
             // resumes after the end of the previous match, so overlapping hits are skipped:
             // segment "aa" in "aaa" marks only characters 0 to 2.
             errors.forEach { error ->
                 var idx = text.indexOf(error, 0, ignoreCase = false)
                 while (idx >= 0) {
                     spannable.setSpan(BackgroundColorSpan(color), idx, idx + error.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                     idx = text.indexOf(error, idx + error.length, ignoreCase = false)
                 }
             }
             binding.tvInputText.text = spannable
             // Turns the CTA back on after the typing animation disabled it.
             binding.btnTransformCta.isEnabled = true
             return
        }

        // Animation Logic
        when (currentActiveState) {
            // GRAMMAR is typed out, while PARAPHRASE, DONE and a null state fade in.
            TransformState.GRAMMAR -> playTypingAnimation(binding, text, errors, currentActiveState)
            else -> playFadeInAnimation(binding, text, currentActiveState)
        }
    }

    // Types the text in character by character, then shows it with its highlights
    private fun playTypingAnimation(binding: FragmentOb11TransformBinding, text: String, errors: List<String>, state: TransformState?) {
        // Launched on the fragment's lifecycleScope, which outlives the view, so onDestroyView
        // must cancel it.
        typingJob = lifecycleScope.launch {
            binding.shimmerTextBox.hide()
            binding.tvInputText.show()
            binding.aiBorderTextBox.show()
            binding.btnTransformCta.isEnabled = false
            // One more character appears every 30 ms, so a 40-character text takes about 1.2
            // seconds. An empty text skips the loop and goes straight to the static render.
            for (end in 1..text.length) {
                binding.tvInputText.text = text.substring(0, end)
                delay(30)
            }
            // Marking the state before calling renderText makes that call take the static path,
            // which adds the highlights and re-enables the CTA. renderText cancels typingJob,
            // which is this same coroutine, but the static path has no suspension point, so it
            // still runs to the end.
            viewModel.transformState = state
            renderText(binding, text, errors, state)
        }
    }

    // Fades the new text in
    private fun playFadeInAnimation(binding: FragmentOb11TransformBinding, text: String, state: TransformState?) {
        typingJob = lifecycleScope.launch {
            binding.shimmerTextBox.hide()
            binding.tvInputText.show()
            binding.tvInputText.text = text
            binding.tvInputText.alpha = 0f
            // No duration is set, so ValueAnimator's default duration applies.
            fadeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener { binding.tvInputText.alpha = it.animatedValue as Float }
                start()
            }
            // The state counts as animated as soon as the fade starts, not when it ends.
            viewModel.transformState = state
        }
    }

    // --- Layout Logic ---

    private fun applyStateLayout(binding: FragmentOb11TransformBinding, state: TransformState) {
        // Starts from a copy of the root's current constraints, so only the edges changed below
        // differ from the existing layout.
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.root as ConstraintLayout)

        // Clear relevant constraints
        constraintSet.clear(binding.containerTextBox.id, ConstraintSet.TOP)
        // The old edges must be cleared first, because the clone keeps the previous state's
        // anchors, which would otherwise compete with the new ones.
        constraintSet.clear(binding.layoutStepGrammar.id, ConstraintSet.TOP)
        constraintSet.clear(binding.layoutStepGrammar.id, ConstraintSet.BOTTOM)
        constraintSet.clear(binding.layoutStepParaphrase.id, ConstraintSet.TOP)
        constraintSet.clear(binding.layoutStepParaphrase.id, ConstraintSet.BOTTOM)

        // Apply new constraints based on state
        when (state) {
            // From top to bottom the order is text box, grammar card, paraphrase card. The
            // PARAPHRASE state moves the text box below the grammar card, and DONE moves it below
            // both cards.
            TransformState.GRAMMAR -> {
                // Text Box at TOP
                constraintSet.connect(binding.containerTextBox.id, ConstraintSet.TOP, binding.tvTransformTitle.id, ConstraintSet.BOTTOM, 24.dpToPx())

                // Grammar Card at MIDDLE (Below Text Box)
                constraintSet.connect(binding.layoutStepGrammar.id, ConstraintSet.TOP, binding.containerTextBox.id, ConstraintSet.BOTTOM, 16.dpToPx())

                // Paraphrase Card at BOTTOM (Below Grammar Card)
                constraintSet.connect(binding.layoutStepParaphrase.id, ConstraintSet.TOP, binding.layoutStepGrammar.id, ConstraintSet.BOTTOM)
            }
            TransformState.PARAPHRASE -> {
                // Grammar Card at TOP
                constraintSet.connect(binding.layoutStepGrammar.id, ConstraintSet.TOP, binding.tvTransformTitle.id, ConstraintSet.BOTTOM, 16.dpToPx())

                // Text Box at MIDDLE (Below Grammar Card)
                constraintSet.connect(binding.containerTextBox.id, ConstraintSet.TOP, binding.layoutStepGrammar.id, ConstraintSet.BOTTOM, 16.dpToPx())

                // Paraphrase Card at BOTTOM (Below Text Box)
                constraintSet.connect(binding.layoutStepParaphrase.id, ConstraintSet.TOP, binding.containerTextBox.id, ConstraintSet.BOTTOM, 16.dpToPx())
            }
            TransformState.DONE -> {
                // Grammar Card at TOP
                constraintSet.connect(binding.layoutStepGrammar.id, ConstraintSet.TOP, binding.tvTransformTitle.id, ConstraintSet.BOTTOM, 16.dpToPx())

                // Paraphrase Card at MIDDLE (Below Grammar Card)
                constraintSet.connect(binding.layoutStepParaphrase.id, ConstraintSet.TOP, binding.layoutStepGrammar.id, ConstraintSet.BOTTOM)

                // Text Box at BOTTOM (Below Paraphrase Card)
                constraintSet.connect(binding.containerTextBox.id, ConstraintSet.TOP, binding.layoutStepParaphrase.id, ConstraintSet.BOTTOM, 16.dpToPx())
            }
        }

        // Applied at once with no transition, so the views jump to their new places.
        constraintSet.applyTo(binding.root as ConstraintLayout)
    }

    // --- Lifecycle ---

    override fun onDestroyView() {
        // Cancelled before super so that no coroutine or animator keeps writing to the views of
        // the destroyed binding.
        typingJob?.cancel()
        fadeAnimator?.cancel()
        fadeAnimator = null
        super.onDestroyView()
    }
}
