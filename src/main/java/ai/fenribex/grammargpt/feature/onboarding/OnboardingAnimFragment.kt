/*
 * Plays an onboarding animation. newInstance stores a resource id and a loop flag in the
 * arguments. setupView reads them back and posts a block to imgContentPage that sets the
 * animation, ties it to viewLifecycleOwner and, when the flag is false, sets repeatCount to 0. An
 * id of -1 means no animation, and then nothing is scheduled.
 */
package ai.fenribex.grammargpt.feature.onboarding

import ai.fenribex.grammargpt.core.common.ext.observeLifecycle
import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOnboardingAnimPageBinding
import android.os.Bundle

class OnboardingAnimFragment :
    BaseFragment<FragmentOnboardingAnimPageBinding>(FragmentOnboardingAnimPageBinding::class.java) {

    override fun setupView(savedInstanceState: Bundle?) {
        val mImageResource = arguments?.getInt(INT_RESOURCE_IMAGE, INT_RESOURCE_IMAGE_UNKNOWN) ?: INT_RESOURCE_IMAGE_UNKNOWN
        // This is null only when arguments is null, and a missing key gives true, so only an
        // explicit false turns looping off.
        val mIsLoopAnimation = arguments?.getBoolean(BOOLEAN_IS_LOOP_ANIMATION, true)

        if (mImageResource != INT_RESOURCE_IMAGE_UNKNOWN) {
            // The catch covers only scheduling the post; the posted block runs later, outside this
            // try.
            try {
                viewbinding?.imgContentPage?.let { imageView ->
                    imageView.post {
                        // The binding may be gone by the time the posted block runs
                        viewbinding?.imgContentPage?.let { animationView ->
                            animationView.setAnimation(mImageResource)
                            animationView.observeLifecycle(this.viewLifecycleOwner)
                            if (mIsLoopAnimation == false) {
                                animationView.repeatCount = 0
                            }
                        }
                    }
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        private const val INT_RESOURCE_IMAGE = "RESOURCE_IMAGE"
        private const val BOOLEAN_IS_LOOP_ANIMATION = "BOOLEAN_IS_LOOP_ANIMATION"
        const val INT_RESOURCE_IMAGE_UNKNOWN = -1

        fun newInstance(imageRes: Int, isAnimationLoop: Boolean = true): OnboardingAnimFragment {
            val fragment = OnboardingAnimFragment()
            val args = Bundle()
            args.putInt(INT_RESOURCE_IMAGE, imageRes)
            args.putBoolean(BOOLEAN_IS_LOOP_ANIMATION, isAnimationLoop)
            fragment.arguments = args
            return fragment
        }
    }
}
