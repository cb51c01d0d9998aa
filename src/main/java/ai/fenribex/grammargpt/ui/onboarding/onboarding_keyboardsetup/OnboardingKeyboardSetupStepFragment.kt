/*
 * Shows one drawable on an onboarding keyboard-setup page. newInstance stores the drawable id in
 * the fragment arguments, and setupView reads it back and passes it to setupImage, which loads it
 * into imgContentPage.
 */
package ai.fenribex.grammargpt.ui.onboarding.onboarding_keyboardsetup

import ai.fenribex.grammargpt.bases.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentKeyboardSetupStepBinding
import android.os.Bundle
import unnamed.loadImage

class OnboardingKeyboardSetupStepFragment :
    BaseFragment<FragmentKeyboardSetupStepBinding>(FragmentKeyboardSetupStepBinding::class.java) {

    /**
     * Returns early on the -1 sentinel, so nothing is loaded when no id was stored. Any exception
     * from loadImage is printed and swallowed, so the page still shows without the image.
     */
    private fun setupImage(resourceImage: Int) {
        viewbinding?.run {
            if (resourceImage == INT_RESOURCE_IMAGE_UNKNOWN) return@run
            try {
                val imageView = this.imgContentPage
                imageView.loadImage(
                    drawableRes = resourceImage,
                    useCache = true,
                    animate = true,
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // Falls back to INT_RESOURCE_IMAGE_UNKNOWN both when arguments is null and when the key is
        // absent.
        setupImage(arguments?.getInt(INT_RESOURCE_KEYBOARD, INT_RESOURCE_IMAGE_UNKNOWN) ?: INT_RESOURCE_IMAGE_UNKNOWN)
    }

    companion object {
        const val INT_RESOURCE_IMAGE_UNKNOWN = -1
        private const val INT_RESOURCE_KEYBOARD = "INT_RESOURCE_KEYBOARD"

        fun newInstance(intResResourcePosition: Int): OnboardingKeyboardSetupStepFragment {
            return OnboardingKeyboardSetupStepFragment().apply {
                arguments = Bundle().apply {
                    putInt(INT_RESOURCE_KEYBOARD, intResResourcePosition)
                }
            }
        }
    }
}
