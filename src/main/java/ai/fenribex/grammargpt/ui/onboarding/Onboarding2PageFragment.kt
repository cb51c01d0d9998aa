/*
 * Builds an onboarding page that loads a single drawable resource id into its image view. The id
 * is written into the arguments bundle by newInstance. When the view is set up, the id is read
 * back and handed to ImageLoaderHelper as the placeholder, provided it is not the -1 "unknown"
 * marker.
 */
package ai.fenribex.grammargpt.ui.onboarding

import ai.fenribex.grammargpt.bases.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOnboarding2PageBinding
import android.os.Bundle
import unnamed.ImageLoaderHelper

class Onboarding2PageFragment : BaseFragment<FragmentOnboarding2PageBinding>(FragmentOnboarding2PageBinding::class.java) {

    override fun setupView(savedInstanceState: Bundle?) {
        // The -1 fallback covers both a missing arguments bundle and a bundle without the key.
        val resourceImage = arguments?.getInt(INT_RESOURCE_IMAGE, INT_RESOURCE_IMAGE_UNKNOWN)
            ?: INT_RESOURCE_IMAGE_UNKNOWN
        if (resourceImage != INT_RESOURCE_IMAGE_UNKNOWN) {
            try {
                // Nothing happens when the binding or imgContentPage is null.
                viewbinding?.imgContentPage?.let { imageView ->
                    ImageLoaderHelper.loadImage(
                        imgEntry = imageView,
                        placeholderResId = resourceImage,
                        useCache = true,
                        crossFade = true
                    )
                }
            } catch (e: Exception) {
                // Errors from the loader are printed and swallowed, so the page still shows, just
                // without the image.
                e.printStackTrace()
            }
        }

    }

    companion object {

        private const val INT_RESOURCE_IMAGE = "RESOURCE_IMAGE"
        /**
         * -1 doubles as the "no image" request when callers pass it explicitly.
         */
        const val INT_RESOURCE_IMAGE_UNKNOWN = -1

        /**
         * The only route that sets the image id, because setupView reads nothing but arguments.
         */
        fun newInstance(resourceImage: Int): Onboarding2PageFragment {
            val fragment = Onboarding2PageFragment()
            val bundle = Bundle()
            bundle.putInt(INT_RESOURCE_IMAGE, resourceImage)
            fragment.arguments = bundle
            return fragment
        }

    }
}
