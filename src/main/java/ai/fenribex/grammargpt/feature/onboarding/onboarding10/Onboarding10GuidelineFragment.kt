/*
 * Shows one guideline image during onboarding. newInstance stores the image id under
 * INT_RESOURCE_ID. setupView reads it back with -1 as the fallback and passes it to setupImage,
 * which loads it into imgContentPage with center crop on and the memory cache skipped. Unlike the
 * other page fragments, the key is INT_RESOURCE_ID, so arguments built for them are not read here.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding10

import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOnboarding10GuidelineBinding
import android.os.Bundle
import unnamed.loadImageResourceCenterCrop

class Onboarding10GuidelineFragment :
    BaseFragment<FragmentOnboarding10GuidelineBinding>(FragmentOnboarding10GuidelineBinding::class.java) {

    private fun setupImage(imgRes: Int) {
        // A null binding or an id of -1 skips loading without any error.
        viewbinding?.apply {
            if (imgRes != INT_RESOURCE_IMAGE_UNKNOWN) {
                imgRes.let {
                    try {
                        imgContentPage.loadImageResourceCenterCrop(
                            imgRes,
                            isCenterCrop = true,
                            isSkipMemoryCache = true
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        setupImage(arguments?.getInt(INT_RESOURCE_ID, INT_RESOURCE_IMAGE_UNKNOWN) ?: INT_RESOURCE_IMAGE_UNKNOWN)
    }

    companion object {
        private const val INT_RESOURCE_ID = "INT_RESOURCE_ID"
        const val INT_RESOURCE_IMAGE_UNKNOWN = -1

        fun newInstance(imageRes: Int): Onboarding10GuidelineFragment {
            val fragment = Onboarding10GuidelineFragment()
            val args = Bundle()
            args.putInt(INT_RESOURCE_ID, imageRes)
            fragment.arguments = args
            return fragment
        }
    }
}
