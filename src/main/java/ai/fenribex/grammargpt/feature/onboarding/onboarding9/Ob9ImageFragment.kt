/*
 * A fragment that shows one drawable resource in imgContent. newInstance stores the resource id in
 * its arguments, and setupView reads that id back when the view is set up.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding9

import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOnboarding9Binding
import android.os.Bundle

class Ob9ImageFragment : BaseFragment<FragmentOnboarding9Binding>(
    FragmentOnboarding9Binding::class.java
) {
    override fun setupView(savedInstanceState: Bundle?) {
        // A missing arguments bundle or key gives -1, and the image is then left as the layout
        // sets it. Any exception from setImageResource is caught by runCatching.
        val intResImage = arguments?.getInt(INT_RESOURCE_IMAGE, -1) ?: -1
        if (intResImage != -1) {
            runCatching { viewbinding?.imgContent?.setImageResource(intResImage) }
        }
    }

    companion object {
        private const val INT_RESOURCE_IMAGE = "INT_RESOURCE_IMAGE"
        fun newInstance(intResImage: Int): Ob9ImageFragment {
            val imageFragment = Ob9ImageFragment()
            val bundle = Bundle()
            bundle.putInt(INT_RESOURCE_IMAGE, intResImage)
            imageFragment.arguments = bundle
            return imageFragment
        }
    }
}
