/*
 * Shows one onboarding image whose resource id is read from the fragment arguments when the view
 * is created.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.FragmentOnboardingPageBinding
import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import android.os.Bundle

class OnboardingPageImageFragment : BaseFragment<FragmentOnboardingPageBinding>(
    FragmentOnboardingPageBinding::class.java
) {


    override fun onViewCreated(savedInstanceState: Bundle?) {
        // Missing arguments and a missing key both give -1, which skips loading.
        val raw = arguments?.getInt("RESOURCE_IMAGE", -1) ?: -1
        if (raw != -1) {
            try {
                binding?.apply {
                    imgContentPage.loadResource(raw)
                }
            } catch (ex: Exception) {
                // Load failures are printed instead of rethrown, so view creation still completes.
                ex.printStackTrace()
            }
        }
    }

}
