/*
 * Renderer for the keyboard's upgrade state: after the base rendering it hides the loading view,
 * the voice-input view and the main keyboard, then shows the error view with the upgrade texts and
 * image.
 */
package unnamed

import ai.fenribex.grammargpt.R

class UpgradeKeyboardRenderer : KeyboardStateRenderer() {
    override fun render(
        params: KeyboardUiUpdateParams
    ) {
        super.render(params)
        // Nothing is changed when the binding is null.
        params.binding?.apply {
            layoutLoading.apply {
                hideAnimatedView(this.root, icLoading)
            }
            viewKeyboardVoiceInput.apply {
                hideAnimatedView(this.root, this.lottieWaveAnim)
            }
            keyboardMain.gone()
            keyboardErrorView.apply {
                binding.tvKeyboardErrorTitle.text = context.getString(R.string.upgrade_for_more)
                binding.tvKeyboardDes.text = context.getString(R.string.your_upgrade_access_is_over)
                binding.ivKeyboardError.setImageResource(R.drawable.ic_keyboard_hit_limit)
                binding.tvLabel.invisible()
                binding.tvBackToKeyboard.apply {
                    this.text = context.getString(R.string.upgrade_now)
                    // Tapping sets activeVoiceTrigger to params.keyboardTabResult, taken from the
                    // params of the render call that set the listener.
                    setOnClickListener {
                        activeVoiceTrigger = params.keyboardTabResult
                    }
                }
                visible()
            }

        }
    }
}
