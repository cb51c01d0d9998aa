/*
 * Shows one onboarding illustration. newInstance stores the drawable id in the fragment's
 * arguments, and setupView reads it back and puts it into the image view.
 */
package ai.fenribex.grammargpt.ui.onboarding.onboarding9

import ai.fenribex.grammargpt.bases.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOnboarding9Binding
import android.os.Bundle
import androidx.annotation.DrawableRes

class Ob9ImageFragment :
    BaseFragment<FragmentOnboarding9Binding>(FragmentOnboarding9Binding::class.java) {
    companion object {
        private const val INT_RESOURCE_IMAGE = "INT_RESOURCE_IMAGE"
        /**
         * The id goes into the arguments Bundle rather than a field, because Android keeps
         * arguments when it recreates a fragment.
         */
        fun newInstance(@DrawableRes imageResId: Int): Ob9ImageFragment {
            val ob1ImageFragment = Ob9ImageFragment()
            val bundle = Bundle()
            bundle.putInt(INT_RESOURCE_IMAGE, imageResId)
            ob1ImageFragment.arguments = bundle
            return ob1ImageFragment
        }
    }

    /**
     * Nothing is drawn if there are no arguments or if the id is Ob9PagerAdapter's -1 "unknown"
     * value.
     */
    override fun setupView(savedInstanceState: Bundle?) {
        // image
        arguments?.getInt(
            INT_RESOURCE_IMAGE,
            Ob9PagerAdapter.INT_RESOURCE_IMAGE_UNKNOWN
        )?.let { resId ->
            if (resId != Ob9PagerAdapter.INT_RESOURCE_IMAGE_UNKNOWN) {
                // Any Throwable thrown while setting the image is caught and ignored, so the view
                // stays as it was.
                try {
                    viewbinding?.imgContent?.setImageResource(resId)
                } catch (e: Throwable) {
                }
            }
        }
    }
}
