/*
 * Onboarding page fragment that shows a single drawable, whose resource id comes from the
 * INT_RESOURCE_ID argument when its view is set up.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOnboarding10GuidelineBinding
import android.os.Bundle

internal class OnboardingImageFragment : BaseFragment<FragmentOnboarding10GuidelineBinding>(
    FragmentOnboarding10GuidelineBinding::class.java
) {
    override fun setupView(savedInstanceState: Bundle?) {
        // Nhận resource ID từ arguments
        val resourceId = arguments?.getInt("INT_RESOURCE_ID", -1) ?: -1
        // Load ảnh với resource ID đã nhận
        if (binding == null || resourceId == -1) return
        // A missing argument reads as the -1 sentinel, and a null binding also stops the load
        // before this point. Exceptions thrown while loading are only printed, so a bad resource
        // id does not abort setup.
        try {
            CommonUtils.loadDrawableResource(
                binding!!.imgContentPage,
                resourceId,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
