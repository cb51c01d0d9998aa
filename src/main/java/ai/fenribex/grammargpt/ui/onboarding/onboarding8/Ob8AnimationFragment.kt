/*
 * Shows one animation from a raw resource whose id and loop flag are stored in the fragment
 * arguments by newInstance. setupView reads them back and, only when an id is present, loads the
 * animation into the bound view, ties it to the view lifecycle owner and, if looping is turned
 * off, sets its repeat count to zero.
 */
package ai.fenribex.grammargpt.ui.onboarding.onboarding8

import ai.fenribex.grammargpt.bases.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOnboarding8AnimBinding
import ai.fenribex.grammargpt.ext.attachToLifecycle
import android.os.Bundle
import androidx.annotation.RawRes

class Ob8AnimationFragment : BaseFragment<FragmentOnboarding8AnimBinding>(
    FragmentOnboarding8AnimBinding::class.java
) {

    companion object {
        private const val BOOLEAN_IS_LOOP_ANIMATION = "BOOLEAN_IS_LOOP_ANIMATION"
        private const val INT_ANIM_RES = "INT_ANIM_RES"

        /**
         * Puts the raw id and loop flag in the arguments Bundle rather than in fields, so they are
         * still there when the system recreates the fragment.
         */
        fun newInstance(
            @RawRes lottieId: Int,
            isLoopAnimation: Boolean
        ): Ob8AnimationFragment {
            val fragment = Ob8AnimationFragment()
            val bundle = Bundle()
            bundle.putInt(INT_ANIM_RES, lottieId)
            bundle.putBoolean(BOOLEAN_IS_LOOP_ANIMATION, isLoopAnimation)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // -1 marks a missing id: a null arguments bundle or an absent key both give -1, and then
        // the view is not touched.
        val lottieId = arguments?.getInt(INT_ANIM_RES, -1) ?: -1
        val isLoopAnimation = arguments?.getBoolean(BOOLEAN_IS_LOOP_ANIMATION, true)
        if (lottieId != -1) {
            try {
                val lottieOb = viewbinding?.lottieOb8Anim
                if (lottieOb != null) {
                    lottieOb.setAnimation(lottieId)
                    lottieOb.attachToLifecycle(viewLifecycleOwner)
                    // The flag is nullable, and only an explicit false changes repeatCount, so
                    // null or true keeps the view's existing repeat setting.
                    if (isLoopAnimation == false) {
                        lottieOb.repeatCount = 0
                    }
                }
            }catch (ex: Exception){
                ex.printStackTrace()
            }

        }
    }
}
