/*
 * Onboarding page that shows the drawable whose resource ID is passed in the "INT_RESOURCE_IMAGE"
 * argument.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOnboarding9Binding
import android.os.Bundle

class Onboarding9Fragment:
    BaseFragment<FragmentOnboarding9Binding>(FragmentOnboarding9Binding::class.java) {

    override fun onCreateContent(savedInstanceState: Bundle?) {
        arguments?.let {
            val intRes = it.getInt("INT_RESOURCE_IMAGE", -1)
            // -1 is the default when the key is absent, and then the image view keeps whatever it
            // already had.
            if (intRes != -1) {
                try {
                    // A null binding or image view skips the call.
                    binding?.imgContent?.setImageResource(intRes)
                } catch (ignored: Throwable) {
                    // A failure to show the image is ignored.
                }
            }
        }
    }
}
