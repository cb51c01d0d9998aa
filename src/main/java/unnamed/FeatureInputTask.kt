/*
 * A Runnable that applies one view change to a FeatureInputViewV2New, chosen by the integer action
 * fixed at construction. The changes are focusing the input, updating the clipboard controls,
 * turning off scan and voice, refreshing the layout, or enabling input while making it
 * non-editable. It reads and writes the view's own flags and binding, so it should run where view
 * access is allowed.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2New
import android.view.View
import androidx.core.view.isVisible

/**
 * View management
 */
internal class FeatureInputTask(
    val inputView: FeatureInputViewV2New,
    val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                inputView.binding.edtInput.requestFocus()
            }
            1 -> {
                val hasInputText = (inputView.binding.edtInput.text?.length ?: 0) > 0
                val hasPlaceholderText = (inputView.binding.groupPlaceHolderHint.visibility == View.VISIBLE)
                val hasVisibleFrame = (hasInputText || inputView.scanVoiceVisible)
                // Typed text or visible scan/voice controls take precedence, so the clipboard
                // frame is hidden and the enabled state is left untouched.
                if (hasVisibleFrame) {
                    inputView.binding.flClipboard.hide()
                    return
                }
                val centerEnabled = inputView.clipboardHasContent
                listOf(inputView.binding.tvClipboardCenter, inputView.binding.flClipboard).forEach {
                    if (it == inputView.binding.flClipboard) {
                        // Since && binds tighter than ||, the frame hides when the hint shows, or
                        // when the center frame is off and there is no clipboard content; e.g. no
                        // hint, centerVisibleFrame false, clipboardHasContent true gives !(false
                        // || (true && false)), which is visible.
                        it.isVisible = !(hasPlaceholderText || !inputView.centerVisibleFrame && !centerEnabled)
                    }
                    // Without clipboard content, both the center label and the frame drop to half
                    // opacity and stop taking clicks.
                    it.alpha = if (centerEnabled) 1.0f else 0.5f
                    it.isEnabled = centerEnabled
                    it.isClickable = centerEnabled
                }
            }
            2 -> {
                inputView.scanVoiceVisible = false
                inputView.setScanVoiceEnabled(false)
            }
            3 -> {
                inputView.refreshLayout()
            }
            4 -> {
                inputView.refreshLayout()
            }
            else -> {
                // Any action other than 0 to 4 lands here.
                inputView.setInputEnabled(true)
                inputView.setEditable(false)
            }
        }
    }
}
