/*
 * Runs the base renderer, then switches the keyboard to its "text is too long" error screen. It
 * hides the loading and voice-input animations and the main keyboard. It then fills the error
 * view's title, description, label, image and back button before showing that view. When the
 * params carry no binding, nothing beyond the base render happens.
 */
package unnamed

import ai.fenribex.grammargpt.R

import android.text.SpannableString

class KeyboardErrorBinder : KeyboardStateRenderer() {
    override fun render(params: KeyboardUiUpdateParams) {
        super.render(params)
        params.binding?.run {
            layoutLoading.run {
                root.hideAnimatedView(
                    icLoading
                )
            }
            viewKeyboardVoiceInput.run {
                root.hideAnimatedView(
                    lottieWaveAnim
                )
            }
            keyboardMain.hideView()
            // A missing label falls back to an empty string, so the label view is still shown,
            // with no text.
            val tvLabelText = params.exceedsTextLabel ?: SpannableString("")
            keyboardErrorView.run errorView@{
                binding.run {
                    tvKeyboardErrorTitle.text = context.getString(R.string.text_is_too_long)
                    tvKeyboardDes.text = context.getString(R.string.the_text_exceeds_the_limit_please_select_a_shorter_text)
                    tvLabel.run {
                        setText(tvLabelText)
                        showView()
                    }
                    ivKeyboardError.setImageResource(R.drawable.ic_keyboard_exceeds)
                    tvBackToKeyboard.run {
                        text = context.getString(R.string.back_to_keyboard)
                        // The back button's listener is tied to the error view itself, captured by
                        // the errorView label.
                        setOnClickListener(KeyboardViewClickListener(this@errorView, 2))
                    }
                }
                showView()
            }
        }
    }
}
