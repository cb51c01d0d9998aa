/*
 * Shows a single onboarding guideline image. newInstance stores a resource id in the fragment
 * arguments, and setupView later reads it back and loads it into imgContentPage through the
 * imported load extension, with caching and optimization turned on.
 */
package ai.fenribex.grammargpt.ui.onboarding.onboarding10

import ai.fenribex.grammargpt.bases.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOnboarding10GuidelineBinding
import android.os.Bundle
import unnamed.load

class Onboarding10GuidelineFragment :
    BaseFragment<FragmentOnboarding10GuidelineBinding>(FragmentOnboarding10GuidelineBinding::class.java) {

    companion object {
        private const val INT_RESOURCE_ID: String = "INT_RESOURCE_ID"
        fun newInstance(resId: Int): Onboarding10GuidelineFragment {
            val f = Onboarding10GuidelineFragment()
            val b = Bundle()
            b.putInt(INT_RESOURCE_ID, resId)
            f.arguments = b
            return f
        }

        /**
         * Marks that no image id was supplied.
         */
        const val INT_RESOURCE_IMAGE_UNKNOWN = -1
    }

    private fun setupImage(resId: Int) {
        val viewbinding = viewbinding
        // Loading is skipped when there is no binding or no id. Any exception thrown by load is
        // printed instead of crashing the page.
        if (viewbinding != null && resId != INT_RESOURCE_IMAGE_UNKNOWN) {
            try {
                viewbinding.apply {
                    imgContentPage.apply {
                        load(
                            resId = resId,
                            useCache = true,
                            needOptimize = true,
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // If the arguments bundle is null or the key is absent, the id falls back to -1, so
        // setupImage does nothing.
        setupImage(arguments?.getInt(INT_RESOURCE_ID, INT_RESOURCE_IMAGE_UNKNOWN) ?: INT_RESOURCE_IMAGE_UNKNOWN)
    }
}
