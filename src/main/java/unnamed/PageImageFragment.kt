/*
 * Shows one drawable resource in the page's image view, taking its id from the RESOURCE_IMAGE
 * argument; a missing argument yields -1 and nothing loads, and exceptions are printed, not
 * thrown.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentDirecstorePageBinding
import android.os.Bundle

class PageImageFragment :
    BaseFragment<FragmentDirecstorePageBinding>(FragmentDirecstorePageBinding::class.java) {

    override fun loadResourceImage(savedInstanceState: Bundle?) {
        try {
            val imgResource = arguments?.getInt("RESOURCE_IMAGE", -1) ?: -1
            if (imgResource != -1) {
                binding?.imgContentPage?.loadDrawableResource(imgResource)
            }
        }catch (e: Exception) { e.printStackTrace() }
    }
}
