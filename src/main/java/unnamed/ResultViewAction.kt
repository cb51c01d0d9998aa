/*
 * Runnable that applies one of two ResultView changes chosen by action: 0 locks the text input and
 * hides the clear icon, any other value ends listening, leaves voice mode and re-enables input.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.view.ResultView

class ResultViewAction(val view: ResultView, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                view.binding.edtUserInput.apply {
                    clearFocus()
                    isFocusable = false
                    isFocusableInTouchMode = false
                    isEnabled = false
                }
                view.binding.icClear.setVisible(false)
                view.focusInput()
            }

            else -> {
                view.isListening = false
                view.setVoiceMode(false)
                view.enableInput()
            }
        }
    }
}
