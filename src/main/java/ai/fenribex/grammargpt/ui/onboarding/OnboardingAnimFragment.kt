/*
 * Shows one onboarding page that plays an animation from a resource id given in its arguments.
 * newInstance writes the bundle and setupView reads it back, so both must use the same keys.
 */
package ai.fenribex.grammargpt.ui.onboarding

import ai.fenribex.grammargpt.bases.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOnboardingAnimPageBinding
import ai.fenribex.grammargpt.ext.playWithLifecycle
import android.os.Bundle

class OnboardingAnimFragment : BaseFragment<FragmentOnboardingAnimPageBinding>(FragmentOnboardingAnimPageBinding::class.java) {
    override fun setupView(savedInstanceState: Bundle?) {
        // A missing bundle or key yields -1, and no animation is set for that value.
        val resId = arguments?.getInt(INT_RESOURCE_IMAGE, INT_RESOURCE_IMAGE_UNKNOWN) ?: INT_RESOURCE_IMAGE_UNKNOWN
        val bLoopAnimation = arguments?.getBoolean(BOOLEAN_IS_LOOP_ANIMATION, true)
        if (resId != INT_RESOURCE_IMAGE_UNKNOWN) try {
            // The setup runs later in a posted block. The binding is read again inside that block,
            // so nothing happens if it is null by then.
            viewbinding?.imgContentPage?.post {
                viewbinding?.imgContentPage?.let {
                    it.setAnimation(resId)
                    it.playWithLifecycle(viewLifecycleOwner)
                    // Looping is turned off only when the flag is explicitly false. A missing
                    // bundle gives null, which keeps the default repeat setting.
                    if (bLoopAnimation == false){
                        it.repeatCount = 0
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    companion object {
        const val INT_RESOURCE_IMAGE_UNKNOWN = -1
        private const val INT_RESOURCE_IMAGE = "RESOURCE_IMAGE"
        private const val BOOLEAN_IS_LOOP_ANIMATION = "BOOLEAN_IS_LOOP_ANIMATION"

        fun newInstance(resId: Int, bLoop: Boolean = true): OnboardingAnimFragment {
            val fragment = OnboardingAnimFragment()
            val bundle = Bundle()
            bundle.putInt(INT_RESOURCE_IMAGE, resId)
            bundle.putBoolean(BOOLEAN_IS_LOOP_ANIMATION, bLoop)
            fragment.arguments = bundle
            return fragment
        }
    }
}
