/*
 * Shows one onboarding page image. newInstance stores the drawable resource id in the arguments
 * bundle, and setupView reads it back and loads it into imgContentPage with center crop on and the
 * memory cache skipped. The id -1 marks no image, so a missing bundle or a missing key leaves the
 * view untouched.
 */
package ai.fenribex.grammargpt.feature.onboarding

import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOnboarding2PageBinding
import android.os.Bundle
import unnamed.loadImageResourceCenterCrop

class Onboarding2PageFragment :
    BaseFragment<FragmentOnboarding2PageBinding>(FragmentOnboarding2PageBinding::class.java) {

    override fun setupView(savedInstanceState: Bundle?) {
        // Both a null arguments bundle and an absent key fall back to -1, so the single check
        // below covers either case.
        val mImageResource = arguments?.getInt(INT_RESOURCE_IMAGE, INT_RESOURCE_IMAGE_UNKNOWN) ?: INT_RESOURCE_IMAGE_UNKNOWN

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

        fun newInstance(imageRes: Int): Onboarding2PageFragment {
            val fragment = Onboarding2PageFragment()
            val args = Bundle()
            args.putInt(INT_RESOURCE_IMAGE, imageRes)
            fragment.arguments = args
            return fragment
        }
    }
}
