/*
 * Plays a raw animation resource passed through fragment arguments. newInstance stores the
 * resource and a loop flag in a Bundle. setupView reads them back, loads the animation into the
 * view and tunes it against the view lifecycle. When the flag is false, the repeat count is
 * cleared so the animation plays once.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding8

import ai.fenribex.grammargpt.core.common.ext.optimizeForPerformance
import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOnboarding8AnimBinding
import android.os.Bundle
import androidx.annotation.RawRes

class Ob8AnimationFragment :
    BaseFragment<FragmentOnboarding8AnimBinding>(FragmentOnboarding8AnimBinding::class.java) {
    companion object {
        private const val INT_ANIM_RES = "INT_ANIM_RES"
        private const val BOOLEAN_IS_LOOP_ANIMATION = "BOOLEAN_IS_LOOP_ANIMATION"

        fun newInstance(@RawRes animRes: Int, isLoopAnimation: Boolean): Ob8AnimationFragment {
            val fragment = Ob8AnimationFragment()
            val bundle = Bundle()
            bundle.putInt(INT_ANIM_RES, animRes)
            bundle.putBoolean(BOOLEAN_IS_LOOP_ANIMATION, isLoopAnimation)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // -1 marks a missing resource. With no arguments nothing is loaded.
        val animRes = arguments?.getInt(INT_ANIM_RES, -1) ?: -1
        // The default is true. Missing arguments give null, which is not false, so the repeat
        // count is left unchanged.
        val isLoopAnimation = arguments?.getBoolean(BOOLEAN_IS_LOOP_ANIMATION, true)
        try {
            if (animRes != -1) {
                viewbinding?.lottieOb8Anim?.apply {
                    setAnimation(animRes)
                    optimizeForPerformance(viewLifecycleOwner)
                    if (isLoopAnimation == false) {
                        // No repeat after the first run, so the animation plays once and stops.
                        this.repeatCount = 0
                    }
                }
            }
        } catch (e: Exception) {
            // A failure while loading is only printed, and the view is left without an animation.
            e.printStackTrace()
        }
    }
}
