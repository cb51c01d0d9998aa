/*
 * Displays a static onboarding image page in the same way as Onboarding2PageFragment. newInstance
 * puts the drawable id under RESOURCE_IMAGE, and setupView loads it into imgContentPage with
 * center crop on and the memory cache skipped.
 */
package ai.fenribex.grammargpt.feature.onboarding

import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOnboardingPageBinding
import android.os.Bundle
import unnamed.loadImageResourceCenterCrop

class OnboardingPageFragment :
    BaseFragment<FragmentOnboardingPageBinding>(FragmentOnboardingPageBinding::class.java) {

    override fun setupView(savedInstanceState: Bundle?) {
        val mImageResource = arguments?.getInt(INT_RESOURCE_IMAGE, INT_RESOURCE_IMAGE_UNKNOWN) ?: INT_RESOURCE_IMAGE_UNKNOWN

        // -1 comes from a missing bundle, a missing key or a caller passing -1 itself; in each
        // case no load is tried and this code leaves the view as it is.
        if (mImageResource != INT_RESOURCE_IMAGE_UNKNOWN) {
            try {
                viewbinding?.imgContentPage?.let { imageView ->
                    imageView.loadImageResourceCenterCrop(
                        mImageResource,
                        isCenterCrop = true,
                        isSkipMemoryCache = true
                    )
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        private const val INT_RESOURCE_IMAGE = "RESOURCE_IMAGE"
        const val INT_RESOURCE_IMAGE_UNKNOWN = -1

        fun newInstance(imageRes: Int): OnboardingPageFragment {
            val fragment = OnboardingPageFragment()
            val args = Bundle()
            args.putInt(INT_RESOURCE_IMAGE, imageRes)
            fragment.arguments = args
            return fragment
        }
    }
}
