/*
 * Shows one static onboarding image whose resource id newInstance stores in the arguments.
 * loadImage center-crops the image, and a missing id or -1 leaves the view unset.
 */
package ai.fenribex.grammargpt.ui.onboarding

import ai.fenribex.grammargpt.bases.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOnboardingPageBinding
import android.os.Bundle
import unnamed.loadImage

class OnboardingPageFragment : BaseFragment<FragmentOnboardingPageBinding>(FragmentOnboardingPageBinding::class.java) {
    override fun setupView(savedInstanceState: Bundle?) {
        val resId = arguments?.getInt(INT_RESOURCE_IMAGE, INT_RESOURCE_IMAGE_UNKNOWN) ?: INT_RESOURCE_IMAGE_UNKNOWN
        // Any exception thrown while loading is printed, and the page stays without an image.
        if (resId != INT_RESOURCE_IMAGE_UNKNOWN) try {
            viewbinding?.imgContentPage?.let {
                it.loadImage(resId, isCenterCrop = true, isPreviewImage = true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val INT_RESOURCE_IMAGE_UNKNOWN = -1
        private const val INT_RESOURCE_IMAGE = "RESOURCE_IMAGE"

        fun newInstance(resId: Int): OnboardingPageFragment {
            val fragment = OnboardingPageFragment()
            val bundle = Bundle()
            bundle.putInt(INT_RESOURCE_IMAGE, resId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
