/*
 * Shows one keyboard setup step by loading the drawable whose id arrives in the fragment arguments
 * into the content image.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentKeyboardSetupStepBinding
import android.os.Bundle

class KeyboardSetupStepFragment :
    BaseFragment(FragmentKeyboardSetupStepBinding::class.java) {

    override fun loadContentImage(savedInstanceState: Bundle?) {
        // A missing argument bundle or key gives -1, which skips loading.
        val resourceId = arguments?.getInt("INT_RESOURCE_KEYBOARD", -1)
            ?: -1

        (binding as FragmentKeyboardSetupStepBinding?)?.let { binding ->
            if (resourceId != -1) {
                // Any exception from the load is printed and swallowed.
                try {
                    binding.imgContentPage.loadDrawableResource(resourceId)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

}
