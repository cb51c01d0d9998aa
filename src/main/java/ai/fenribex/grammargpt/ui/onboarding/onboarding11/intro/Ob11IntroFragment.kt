/*
 * Shows the onboarding intro screens by collecting the activity-scoped view model's uiState while
 * the view is at least STARTED. It acts only on the INTRO_1, INTRO_2 and PRE_SURVEY steps and
 * ignores every other step. A step not seen before has its text faded out and faded in again, and
 * a step already recorded in lastAnimatedStep is drawn at once. renderStep fills in the texts and
 * sets what is visible for each step, and the Get Started button passes its click to the view
 * model.
 */
package ai.fenribex.grammargpt.ui.onboarding.onboarding11.intro

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOb11IntroBinding
import ai.fenribex.grammargpt.ext.hideView
import ai.fenribex.grammargpt.ext.invisibleView
import ai.fenribex.grammargpt.ext.setOnClick
import ai.fenribex.grammargpt.ext.showView
import ai.fenribex.grammargpt.ui.onboarding.onboarding11.Onboarding11Step
import ai.fenribex.grammargpt.ui.onboarding.onboarding11.Onboarding11ViewModel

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

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.activityViewModel

import unnamed.AppLogger

class Ob11IntroFragment : BaseFragment<FragmentOb11IntroBinding>(
    FragmentOb11IntroBinding::class.java
) {

    companion object {
        /**
         * Takes no arguments, so each call returns a new fragment with no state of its own.
         */
        fun create(): Ob11IntroFragment = Ob11IntroFragment()
    }

    // Shared with the hosting activity
    private val viewModel by activityViewModel<Onboarding11ViewModel>()

    /**
     * Does nothing if the view binding is gone. Steps outside the three branches keep their
     * current texts and visibility.
     */
    private fun renderStep(step: Onboarding11Step) {
        val binding = viewbinding ?: return
        val layoutParams = binding.layoutText.layoutParams as ConstraintLayout.LayoutParams
        when (step) {
            Onboarding11Step.INTRO_1 -> {
                binding.tvTitle.setText(getString(R.string.five_plus_millions))
                binding.tvSubTitle.setText(getString(R.string.of_people_write_with_uncertainty_every_day))
                binding.imgLovedBy.hideView()
                binding.btnGetStarted.hideView()
                layoutParams.verticalBias = 0.5f
            }

            Onboarding11Step.INTRO_2 -> {
                binding.tvTitle.setText(getString(R.string.grammar_check_is_here_to_change_that))
                binding.tvSubTitle.setText(getString(R.string.loved_by_over_10million_people))
                binding.imgLovedBy.showView()
                binding.btnGetStarted.showView()
                layoutParams.verticalBias = 0.5f
            }

            Onboarding11Step.PRE_SURVEY -> {
                binding.tvTitle.setText("")
                binding.tvSubTitle.setText(getString(R.string.lets_personalize_your_writing_instantly))
                binding.imgLovedBy.hideView()
                binding.btnGetStarted.hideView()
                layoutParams.verticalBias = 0.5f
            }

            else -> {}
        }
        // Assigning the layout params back makes the ConstraintLayout apply the changed
        // verticalBias. Changing the field alone does not lay the view out again.
        binding.layoutText.layoutParams = layoutParams
    }

    private fun setupListeners() {
        // If the binding is already null here, no click listener is ever attached.
        viewbinding?.btnGetStarted?.setOnClick {
            viewModel.onGetStartedClick()
        }
    }

    private fun setupObservers() {
        val uiState = viewModel.uiState
        // repeatOnLifecycle stops collecting when the view drops below STARTED and starts
        // collecting uiState again when it returns. Each restart can deliver a step that has
        // already been shown.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                uiState.collectLatest { state ->
                    AppLogger.log("LOG_STATE_FLOW", state.toString())
                    val binding = viewbinding ?: return@collectLatest
                    val step = state.step
                    val previousStep = state.previousStep

                    // States for later onboarding steps leave this screen exactly as it is.
                    if (step !in listOf(
                            Onboarding11Step.INTRO_1,
                            Onboarding11Step.INTRO_2,
                            Onboarding11Step.PRE_SURVEY,
                        )
                    ) {
                        return@collectLatest
                    }


                    // lastAnimatedStep is stored on the activity-scoped view model, so it outlives
                    // this view. If collection restarts, or the same step arrives again, the step
                    // is redrawn at once with no animation.
                    if (viewModel.lastAnimatedStep == step) {
                        renderStep(step)
                        binding.layoutText.showView()
                        return@collectLatest
                    }

                    // The step is recorded before animating, so the same step arriving again
                    // during the 500 ms sequence takes the branch above.
                    viewModel.lastAnimatedStep = step
                    // PRE_SURVEY slides in from the start edge, and the intro steps slide up from
                    // the bottom. Every step also fades in over 500 ms.
                    val slideGravity =
                        if (step == Onboarding11Step.PRE_SURVEY) Gravity.START else Gravity.BOTTOM
                    val enterTransition = TransitionSet()
                        .addTransition(Fade())
                        .addTransition(Slide(slideGravity))
                        .setDuration(500)


                    //On app first step intro 1
                    if (previousStep == null) {
                        // The very first step is drawn while hidden. invisibleView keeps its space
                        // in the layout, so nothing moves when it reappears after 500 ms.
                        binding.layoutText.invisibleView()
                        binding.btnGetStarted.invisibleView()
                        renderStep(step)
                        binding.root.postDelayed({
                            // The view may be destroyed during the 500 ms delay, so the binding is
                            // read again and the runnable stops if it is null.
                            val delayedBinding = viewbinding ?: return@postDelayed
                            TransitionManager.beginDelayedTransition(delayedBinding.root, enterTransition)
                            delayedBinding.layoutText.showView()
                            if (step == Onboarding11Step.INTRO_2) {
                                delayedBinding.btnGetStarted.showView()
                            }
                        }, 500)
                    } else {
                        // When moving between steps, the old content fades out first. The new
                        // content is put in place only once it is hidden.
                        val decreaseTransition = Fade().setDuration(500)
                        TransitionManager.beginDelayedTransition(binding.root, decreaseTransition)
                        binding.layoutText.invisibleView()
                        binding.btnGetStarted.invisibleView()
                        binding.root.postDelayed({
                            val delayedBinding = viewbinding ?: return@postDelayed
                            TransitionManager.beginDelayedTransition(delayedBinding.root, enterTransition)
                            // renderStep runs after beginDelayedTransition, so the new text and
                            // the button's visibility change as part of the fade and slide.
                            renderStep(step)
                            delayedBinding.layoutText.showView()
                            if (step == Onboarding11Step.INTRO_2) {
                                delayedBinding.btnGetStarted.showView()
                            }
                        }, 500)
                    }
                }
            }
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // Starts observing first and then attaches the click listener. Both read viewbinding, so
        // both need the view to exist already.
        setupObservers()
        setupListeners()
    }

}
