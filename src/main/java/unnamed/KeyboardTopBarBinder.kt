/*
 * Sets up the keyboard top bar by making keyboardInputView visible and hiding tvFreeTrials,
 * flSetting and flSwitchToText together.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ViewKeyboardTopBarBinding

class KeyboardTopBarBinder() : KeyboardBinder {
    override fun bind(binding: ViewKeyboardTopBarBinding) {
        with(binding) {
            keyboardInputView.visible()
            ViewGroupHelper.hideViews(listOf(tvFreeTrials, flSetting, flSwitchToText))
        }
    }
}
