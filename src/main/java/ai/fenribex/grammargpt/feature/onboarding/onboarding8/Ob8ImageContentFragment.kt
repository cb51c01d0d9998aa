/*
 * Shows one drawable passed through fragment arguments. newInstance stores it in a Bundle, and
 * setupView sets it on the image view unless it is the -1 marker.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding8

import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOnboarding8ImageContentBinding
import android.os.Bundle
import androidx.annotation.DrawableRes

class Ob8ImageContentFragment :
    BaseFragment<FragmentOnboarding8ImageContentBinding>(FragmentOnboarding8ImageContentBinding::class.java) {
    companion object {
        private const val INT_RESOURCE_IMAGE = "INT_RESOURCE_IMAGE"
        fun newInstance(@DrawableRes argsImage: Int): Ob8ImageContentFragment {
            val fragment = Ob8ImageContentFragment()
            val bundle = Bundle()
            bundle.putInt(INT_RESOURCE_IMAGE, argsImage)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // -1 means no image was given, including when arguments are missing. In that case the view
        // keeps its layout default.
        val imgRes = arguments?.getInt(INT_RESOURCE_IMAGE, -1) ?: -1
        try {
            if (imgRes != -1)
                viewbinding?.imgContent?.setImageResource(imgRes)
        } catch (e: Exception) {
            // A bad resource id is only printed, and the screen stays up.
            e.printStackTrace()
        }
    }
}
