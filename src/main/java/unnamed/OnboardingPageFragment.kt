/*
 * Shows an onboarding page's image by loading the drawable whose id arrives in the RESOURCE_IMAGE
 * argument into imgContentPage.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOnboarding2PageBinding

import android.os.Bundle

class OnboardingPageFragment : BaseFragment<FragmentOnboarding2PageBinding>(
    FragmentOnboarding2PageBinding::class.java
) {
    override fun bindResourceImage(savedInstanceState: Bundle?) {
        val resourceId = arguments?.getInt("RESOURCE_IMAGE", -1) ?: -1
        // -1 stands for a missing argument or missing arguments, and leaves the image unset.
        if (resourceId != -1) {
            try {
                viewBinding?.let {
                    CommonUtils3.loadDrawableResource(it.imgContentPage, resourceId, null, 102)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
