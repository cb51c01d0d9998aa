/*
 * Shows one drawable whose resource id is stored in the fragment arguments by newInstance and read
 * back in setupView, which sets it on the bound image view only when an id is present.
 */
package ai.fenribex.grammargpt.ui.onboarding.onboarding8

import ai.fenribex.grammargpt.bases.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOnboarding8ImageContentBinding
import android.os.Bundle
import androidx.annotation.DrawableRes

class Ob8ImageContentFragment :
    BaseFragment<FragmentOnboarding8ImageContentBinding>(FragmentOnboarding8ImageContentBinding::class.java) {
    companion object {
        private const val INT_RESOURCE_IMAGE = "INT_RESOURCE_IMAGE"

        /**
         * Keeps the drawable id in the arguments Bundle, so it is available again after the
         * fragment is recreated.
         */
        fun newInstance(
            @DrawableRes contentImage: Int,
        ): Ob8ImageContentFragment {
            val fragment = Ob8ImageContentFragment()
            val bundle = Bundle()
            bundle.putInt(INT_RESOURCE_IMAGE, contentImage)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // With no arguments or no key the id falls back to -1, and the image view keeps whatever
        // it already shows.
        val drawableResId = arguments?.getInt(INT_RESOURCE_IMAGE, -1) ?: -1
        if (drawableResId != -1) {
            try {
                val imageView = viewbinding?.imgContent
                if (imageView != null) {
                    imageView.setImageResource(drawableResId)
                }
            }catch (ex: Exception){
                ex.printStackTrace()
            }

        }
    }
}
