/*
 * Plays a Lottie animation whose raw resource id and loop flag come from the fragment arguments.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.FragmentOnboarding8AnimBinding
import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import android.os.Bundle

class Onboarding8AnimFragment : BaseFragment<FragmentOnboarding8AnimBinding>(
    FragmentOnboarding8AnimBinding::class.java
) {
    override fun onViewCreated(savedInstanceState: Bundle?) {
        // -1 marks a missing resource, whether the arguments or only the key are absent, and
        // nothing is loaded then.
        val raw = arguments?.getInt("INT_ANIM_RES", -1) ?: -1
        val isLoopAnimation = arguments?.getBoolean("BOOLEAN_IS_LOOP_ANIMATION", true)
        if (raw != -1) {
            try {
                binding?.apply {
                    lottieOb8Anim.setAnimation(raw)
                    LottieLifecycle.attach(lottieOb8Anim, viewLifecycleOwner, true)
                    // Only an explicit false changes the repeat count. A missing key gives true,
                    // and missing arguments give null.
                    if (isLoopAnimation == false) lottieOb8Anim.repeatCount = 1
                }
            } catch (ex: Exception) {
                // Load errors are printed and not rethrown.
                ex.printStackTrace()
            }
        }
    }
}
