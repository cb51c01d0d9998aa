/*
 * Shows a single drawable resource in a page fragment. newInstance stores the resource id in the
 * arguments bundle, and setupView reads it back and loads it into the content image view, doing
 * nothing when no id was stored.
 */
package ai.fenribex.grammargpt.feature.directstore

import unnamed.loadImageResourceCenterCrop
import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentDirecstorePageBinding
import android.os.Bundle

class DirectStorePageFragment : BaseFragment<FragmentDirecstorePageBinding>(
    FragmentDirecstorePageBinding::class.java
) {
    companion object {
        private const val INT_RESOURCE_IMAGE = "RESOURCE_IMAGE"
        const val INT_RESOURCE_IMAGE_UNKNOWN = -1
        fun newInstance(resourceImage: Int): DirectStorePageFragment {
            return DirectStorePageFragment().apply {
                arguments = Bundle().apply {
                    putInt(INT_RESOURCE_IMAGE, resourceImage)
                }
            }
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // A missing bundle and a missing key both give -1, the same value as
        // INT_RESOURCE_IMAGE_UNKNOWN, so the load is skipped.
        val resourceImage = arguments?.getInt(INT_RESOURCE_IMAGE, -1) ?: -1
        if (resourceImage != -1) {
            try {
                // A null binding makes the safe calls skip the load, and any exception from
                // loading is printed, not rethrown.
                viewbinding?.imgContentPage?.loadImageResourceCenterCrop(resourceImage, isCenterCrop = true, isSkipMemoryCache = false)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }
}
