package unnamed

import ai.fenribex.grammargpt.databinding.LayoutKeyboardBinding

import android.view.View

/**
 * Starts or resumes a keyboard animation. [type] 0 plays the voice animation, 1 resumes the
 * loading animation, 2 resumes the voice animation and any other value plays the loading
 * animation; all but 0 only act while the matching view is visible.
 */
class AnimationRunnable(
    private val binding: LayoutKeyboardBinding,
    private val type: Int,
) : Runnable {
    override fun run() {
        // Only type 0 acts regardless of visibility; the other types skip work while their host
        // view is hidden, so a hidden animation is never started.
        when (type) {
            0 -> {
                if (!binding.viewKeyboardVoiceInput.lottieWaveAnim.isAnimating) {
                    binding.viewKeyboardVoiceInput.lottieWaveAnim.playAnimation()
                }
            }

            1 -> {
                if (binding.layoutLoading.root.visibility == View.VISIBLE) {
                    if (!binding.layoutLoading.icLoading.isAnimating) {
                        // Resume continues from the current frame rather than restarting, and the
                        // isAnimating check leaves an already running animation untouched.
                        binding.layoutLoading.icLoading.resumeAnimation()
                    }
                }
            }

            2 -> {
                if (binding.viewKeyboardVoiceInput.root.visibility == View.VISIBLE) {
                    if (!binding.viewKeyboardVoiceInput.lottieWaveAnim.isAnimating) {
                        binding.viewKeyboardVoiceInput.lottieWaveAnim.resumeAnimation()
                    }
                }
            }

            else -> {
                if (binding.layoutLoading.root.visibility == View.VISIBLE) {
                    if (!binding.layoutLoading.icLoading.isAnimating) {
                        binding.layoutLoading.icLoading.playAnimation()
                    }
                }
            }
        }
    }
}
