package unnamed

import ai.fenribex.grammargpt.databinding.ViewKeyboardTopBarBinding

/** The top bar's menu state: the free trials label and the setting and switch-to-text buttons, no input. */
class KeyboardTopBarProBinder : KeyboardBinder {
    override fun bind(binding: ViewKeyboardTopBarBinding) {
        with(binding) {
            keyboardInputView.visible(false)
            listOf(tvFreeTrials, flSetting, flSwitchToText).forEach { it.visible() }
        }
    }
}
