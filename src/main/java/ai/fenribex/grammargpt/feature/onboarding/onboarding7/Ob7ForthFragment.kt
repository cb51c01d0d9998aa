/*
 * Plays an onboarding animation and picks the dark or light raw resource from the system dark
 * mode. The only thing reported to the host is completion: onAnimationEnd is invoked with true
 * when the animator ends. Cancel, repeat and start are ignored. The host must assign the callback
 * before playback ends, otherwise the completion is lost.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding7

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.optimizeForPerformance
import ai.fenribex.grammargpt.core.common.utils.UiModeUtils
import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOb7ForthBinding
import android.animation.Animator
import android.os.Bundle

class Ob7ForthFragment :
    BaseFragment<FragmentOb7ForthBinding>(FragmentOb7ForthBinding::class.java) {
    /**
     * Assigned by the host. It stays null until then, and in that case the end of the animation is
     * silently dropped.
     */
    var onAnimationEnd: ((Boolean) -> Unit)? = null

    override fun setupView(savedInstanceState: Bundle?) {
        // When the binding is null, no animation or listener is set up.
        viewbinding?.let {
            val resId =
                if (UiModeUtils.isSystemInDarkMode(it.ob7Anim.context)) {
                    R.raw.ob7_black
                } else {
                    R.raw.ob7_white
                }
            it.ob7Anim.setAnimation(
                resId,
            )
            it.ob7Anim.optimizeForPerformance(this.viewLifecycleOwner)
            it.ob7Anim.addAnimatorListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) = Unit

                    override fun onAnimationEnd(animation: Animator) {
                        this@Ob7ForthFragment.onAnimationEnd?.invoke(true)
                    }

                    override fun onAnimationCancel(animation: Animator) = Unit

                    override fun onAnimationRepeat(animation: Animator) = Unit
                },
            )
        }
    }
}
