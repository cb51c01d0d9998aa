/*
 * A fragment that shows the image for one keyboard setup step through the loadImage extension,
 * with GIF playback on and no cross transition. newInstance stores the resource id under
 * INT_RESOURCE_KEYBOARD. setupView reads the id back and uses -1 when there are no arguments or no
 * key, and setupImage then skips loading.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding_keyboardsetup

import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentKeyboardSetupStepBinding
import android.os.Bundle
import unnamed.loadImage

class OnboardingKeyboardSetupStepFragment : BaseFragment<FragmentKeyboardSetupStepBinding>(
    FragmentKeyboardSetupStepBinding::class.java
) {
    override fun setupView(savedInstanceState: Bundle?) {
        setupImage(arguments?.getInt(INT_RESOURCE_KEYBOARD, INT_RESOURCE_IMAGE_UNKNOWN) ?: INT_RESOURCE_IMAGE_UNKNOWN)
    }

    private fun setupImage(drawable: Int) {
        // Nothing is loaded while the binding is null. Exceptions from loadImage are printed and
        // not rethrown.
        viewbinding?.let { current ->
            if (drawable != INT_RESOURCE_IMAGE_UNKNOWN) {
                try {
                    current.imgContentPage.loadImage(drawable, hasNoCrossTransition = true, gifEnable = true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    companion object {
        const val INT_RESOURCE_IMAGE_UNKNOWN = -1
        private const val INT_RESOURCE_KEYBOARD = "INT_RESOURCE_KEYBOARD"
        fun newInstance(intResImage: Int): OnboardingKeyboardSetupStepFragment {
            val imageFragment = OnboardingKeyboardSetupStepFragment()
            val bundle = Bundle()
            bundle.putInt(INT_RESOURCE_KEYBOARD, intResImage)
            imageFragment.arguments = bundle
            return imageFragment
        }
    }
}
