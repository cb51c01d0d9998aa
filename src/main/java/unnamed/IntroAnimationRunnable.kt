/*
 * Runs one reveal step of the onboarding intro screen against the fragment's current binding. In
 * each mode the transition starts on the root view before any child changes. It then shows the
 * text layout and, for INTRO_2 only, the start button. The non-zero mode also applies the step to
 * the fragment between those two stages. Without a binding the run does nothing.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.FragmentOb11IntroBinding
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.Onboarding11Step
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.transition.TransitionSet

/**
 * Starts the transition on the intro screen and reveals its text, plus the start button on
 * the second intro step. Modes other than 0 also apply the step to the fragment first.
 */
class IntroAnimationRunnable(
    @JvmField val fragment: Onboarding11IntroFragment,
    @JvmField val transition: TransitionSet,
    @JvmField val step: Onboarding11Step,
    @JvmField val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // A null binding means the fragment's view is not available, so the whole run is
                // skipped.
                val binding = fragment.binding as FragmentOb11IntroBinding?
                if (binding != null) {
                    beginTransition(binding.root, transition)
                    val layoutText: LinearLayoutCompat = binding.layoutText
                    reveal(layoutText)
                    if (step == Onboarding11Step.INTRO_2) {
                        val btnGetStarted: AppCompatTextView = binding.btnGetStarted
                        reveal(btnGetStarted)
                    }
                }
            }

            else -> {
                val fragment = this.fragment
                val binding = fragment.binding as FragmentOb11IntroBinding?
                if (binding != null) {
                    beginTransition(binding.root, transition)
                    val step = this.step
                    // Called after beginTransition, so the changes applyStep makes come after the
                    // transition has begun.
                    Onboarding11IntroFragment.applyStep(fragment, step)
                    val layoutText: LinearLayoutCompat = binding.layoutText
                    reveal(layoutText)
                    if (step == Onboarding11Step.INTRO_2) {
                        val btnGetStarted: AppCompatTextView = binding.btnGetStarted
                        reveal(btnGetStarted)
                    }
                }
            }
        }
    }
}
