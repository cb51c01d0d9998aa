/*
 * Shows the image resource passed in the INT_RESOURCE_IMAGE argument.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOnboarding8ImageContentBinding

import android.os.Bundle

class OnboardingImageFragment2 : BaseFragment<FragmentOnboarding8ImageContentBinding>(
    FragmentOnboarding8ImageContentBinding::class.java
) {
    override fun initView(savedInstanceState: Bundle?) {
        // A missing argument reads as -1 and leaves the image unset; a failing setImageResource is
        // only printed.
        arguments?.getInt("INT_RESOURCE_IMAGE", -1)?.let { resourceId ->
            if (resourceId != -1) {
                try {
                    binding?.imgContent?.setImageResource(resourceId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
