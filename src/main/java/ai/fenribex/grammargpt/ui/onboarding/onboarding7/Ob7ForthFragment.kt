/*
 * Plays an onboarding animation picked by the current dark mode and reports when it finishes.
 * Playback is tied to the view lifecycle. The end is forwarded through the onAnimationEnd
 * callback, which the host must set before playback ends or the signal is lost.
 */
package ai.fenribex.grammargpt.ui.onboarding.onboarding7

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOb7ForthBinding
import ai.fenribex.grammargpt.ext.playWithLifecycle
import ai.fenribex.grammargpt.utils.UiModeUtils
import android.animation.Animator
import android.os.Bundle

class Ob7ForthFragment :
    BaseFragment<FragmentOb7ForthBinding>(FragmentOb7ForthBinding::class.java) {
    /**
     * Invoked with true once the animation ends; cancellation and repeats are not reported.
     */
    var onAnimationEnd: ((b: Boolean) -> Unit)? = null
    override fun setupView(savedInstanceState: Bundle?) {
        viewbinding?.ob7Anim?.apply {
            val resId:Int
            if(UiModeUtils.isDarkMode(context)) {
                resId = R.raw.ob7_black
            } else {
                resId = R.raw.ob7_white
            }
            setAnimation(resId)
            playWithLifecycle(viewLifecycleOwner)
            addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // The qualified reference is needed because inside this listener
                    // onAnimationEnd names the listener's own method.
                    this@Ob7ForthFragment.onAnimationEnd?.invoke(true)
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })
        }
    }
}
