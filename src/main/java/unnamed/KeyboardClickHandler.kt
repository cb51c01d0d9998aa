/*
 * Click listener whose behaviour is chosen by the action code. Code 0 resets the current tab's
 * panel, closes the panel and returns to the main content, code 1 starts voice listening, and any
 * other value stops it.
 */
package unnamed

import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardIME
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature
import android.view.View

class KeyboardClickHandler(@JvmField val keyboard: KeyboardIME, @JvmField val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Only the three listed tabs reset a panel, and any other tab or a null tab goes
                // straight to closing.
                when (keyboard.currentTab.value as KeyboardTabFeature?) {
                    KeyboardTabFeature.GMAIL -> keyboard.binding?.gmailPanel?.reset()
                    KeyboardTabFeature.COMM -> keyboard.binding?.commPanel?.reset()
                    KeyboardTabFeature.EMOJI -> keyboard.binding?.emojiPanel?.reset()
                    else -> {}
                }
                keyboard.setPanelOpen(false)
                keyboard.switchContent(MainContent())
            }
            1 -> {
                keyboard.voiceController.startListening()
            }
            else -> {
                keyboard.voiceController.stopListening()
            }
        }
    }
}
