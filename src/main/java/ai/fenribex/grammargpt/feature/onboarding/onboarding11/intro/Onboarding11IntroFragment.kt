/*
 * Shows the onboarding intro screens by collecting the activity-scoped view model's UI state while
 * the fragment is started and reacting only to INTRO_1, INTRO_2 and PRE_SURVEY. renderStep fills
 * the title, subtitle, image, button and vertical bias for a step. The view model remembers the
 * last animated step, so a repeated step is redrawn directly while a new one is revealed with a
 * delayed transition. The get-started button reports clicks to the view model, whose next state
 * comes back through the same observer.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding11.intro

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.hide
import ai.fenribex.grammargpt.core.common.ext.setDebouncedClickListener
import ai.fenribex.grammargpt.core.common.ext.setInvisible
import ai.fenribex.grammargpt.core.common.ext.show
import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOb11IntroBinding
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.Onboarding11Step
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.Onboarding11ViewModel

import android.os.Bundle
import android.view.Gravity

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

import org.koin.androidx.viewmodel.ext.android.viewModel

class Onboarding11IntroFragment : BaseFragment<FragmentOb11IntroBinding>(FragmentOb11IntroBinding::class.java) {

    companion object {
        fun create(): Onboarding11IntroFragment = Onboarding11IntroFragment()
    }

    // Shared ViewModel with Activity
    private val viewModel: Onboarding11ViewModel by viewModel(ownerProducer = { requireActivity() })

    /**
     * Observers are registered before the click listener, and both reach the views only through
     * the nullable binding.
     */
    override fun setupView(savedInstanceState: Bundle?) {
        setupObservers()
        setupListeners()
    }

    private fun setupListeners() {
        viewbinding?.btnGetStarted?.setDebouncedClickListener {
            viewModel.onGetStartedClick()
        }
    }

    private fun setupObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the fragment reaches STARTED. collectLatest drops
            // handling of an older state when a newer one arrives, but callbacks already posted
            // with postDelayed still run.
            this@Onboarding11IntroFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collectLatest { state ->
                    val viewbinding = viewbinding ?: return@collectLatest

                    // A null previousStep marks the first entry into this fragment; any other
                    // value means a step change within it.
                    val currentStep = state.step
                    val previousStep = state.previousStep

                    // Only handle intro-related steps
                    if (currentStep != Onboarding11Step.INTRO_1 &&
                        currentStep != Onboarding11Step.INTRO_2 &&
                        currentStep != Onboarding11Step.PRE_SURVEY) {
                        // Other steps leave the views exactly as the last handled intro step set
                        // them.
                        return@collectLatest
                    }

                    // Check if this step was already animated
                    if (viewModel.getLastAnimatedStep() == currentStep) {
                        // Already animated, just show without animation
                        renderStep(currentStep)
                        // Calling show is needed because an earlier animated pass may have left
                        // layoutText invisible, for example when the same state is collected again
                        // after a restart.
                        viewbinding.layoutText.show()
                    } else {
                        // First time showing this step, animate it
                        viewModel.setLastAnimatedStep(currentStep)

                        // Example: moving from INTRO_2 to PRE_SURVEY slides the content in from
                        // the start edge, while both intro steps slide up from the bottom.
                        val slideDirection = if (currentStep == Onboarding11Step.PRE_SURVEY) {
                            Gravity.START
                        } else {
                            Gravity.BOTTOM
                        }

                        val transition = TransitionSet().apply {
                            addTransition(Fade())
                            addTransition(Slide(slideDirection))
                            duration = 500
                        }

                        if (previousStep == null) {
                            // Initial entry to this fragment - animate in
                            viewbinding.layoutText.setInvisible()
                            viewbinding.btnGetStarted.setInvisible()
                            renderStep(currentStep)

                            // Content is rendered at once while hidden, then revealed after 500 ms
                            // with the 500 ms fade-and-slide set, so it finishes about one second
                            // after the state arrives. The binding is read again because the view
                            // may be destroyed before the callback runs.
                            viewbinding.root.postDelayed({
                                val delayedBinding = this@Onboarding11IntroFragment.viewbinding ?: return@postDelayed
                                TransitionManager.beginDelayedTransition(delayedBinding.root, transition)
                                delayedBinding.layoutText.show()
                                // Only INTRO_2 reveals the button here, matching renderStep, which
                                // hides it for the other two steps.
                                if (currentStep == Onboarding11Step.INTRO_2) {
                                    delayedBinding.btnGetStarted.show()
                                }
                            }, 500)
                        } else {
                            // Animate step transition (within same fragment)
                            TransitionManager.beginDelayedTransition(viewbinding.root, Fade().apply {
                                duration = 500
                            })

                            // Hiding inside the running fade makes the old text and button fade
                            // out over 500 ms before the new content is drawn.
                            viewbinding.layoutText.setInvisible()
                            viewbinding.btnGetStarted.setInvisible()

                            viewbinding.root.postDelayed({
                                val delayedBinding = this@Onboarding11IntroFragment.viewbinding ?: return@postDelayed
                                TransitionManager.beginDelayedTransition(delayedBinding.root, transition)
                                // renderStep runs inside the delayed transition, so the new texts
                                // and any bias change are animated along with the reveal.
                                renderStep(currentStep)
                                delayedBinding.layoutText.show()
                                if (currentStep == Onboarding11Step.INTRO_2) {
                                    delayedBinding.btnGetStarted.show()
                                }
                            }, 500)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets texts, image and button visibility and the vertical bias for one step. Steps outside
     * the three branches change nothing but the reassigned params.
     */
    private fun renderStep(step: Onboarding11Step) {
        val viewbinding = viewbinding ?: return

        // The cast requires layoutText to be a direct child of a ConstraintLayout; otherwise it
        // throws ClassCastException.
        val params = viewbinding.layoutText.layoutParams as ConstraintLayout.LayoutParams

        when (step) {
            Onboarding11Step.INTRO_1 -> {
                viewbinding.tvTitle.text = getString(R.string.five_plus_millions)
                viewbinding.tvSubTitle.text = getString(R.string.of_people_write_with_uncertainty_every_day)
                viewbinding.imgLovedBy.hide()
                viewbinding.btnGetStarted.hide()
                params.verticalBias = 0.5f
            }

            Onboarding11Step.INTRO_2 -> {
                viewbinding.tvTitle.text = getString(R.string.grammar_check_is_here_to_change_that)
                viewbinding.tvSubTitle.text = getString(R.string.loved_by_over_10million_people)
                viewbinding.imgLovedBy.show()
                // On the non-animated path this line alone makes the button visible.
                viewbinding.btnGetStarted.show()
                params.verticalBias = 0.5f
            }

            Onboarding11Step.PRE_SURVEY -> {
                // PRE_SURVEY clears the title, so only the subtitle carries text.
                viewbinding.tvTitle.text = ""
                viewbinding.tvSubTitle.text = getString(R.string.lets_personalize_your_writing_instantly)
                viewbinding.imgLovedBy.hide()
                viewbinding.btnGetStarted.hide()
                params.verticalBias = 0.5f
            }

            else -> {}
        }

        // Reassigning the params requests a new layout, which applies the changed vertical bias.
        viewbinding.layoutText.layoutParams = params
    }
}
