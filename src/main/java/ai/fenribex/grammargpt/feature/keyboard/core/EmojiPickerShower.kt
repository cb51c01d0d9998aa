/*
 * After a 150 ms pause, swaps the main keyboard view for the emoji picker. The picker is inflated
 * from its stub on first use, and its picks go to the IME's backspace-aware handler.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import androidx.emoji2.emojipicker.EmojiPickerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import unnamed.hide
import unnamed.inflateOrNull
import unnamed.show

class EmojiPickerShower(private val scope: CoroutineScope, private val ime: KeyboardIME) {
    suspend fun run() {
        delay(150L)
        // The pause can outlast the scope or the input view, so either case ends the call before
        // any view changes.
        if (!scope.isActive) {
            return
        }
        if (!ime.isInputViewShown) {
            return
        }
        ime.binding?.let { binding ->
            if (ime.emojiPicker == null) {
                val stub = binding.stubEmojiPicker
                (stub.inflateOrNull() as? EmojiPickerView)?.let {
                    ime.emojiPicker = it
                }
                ime.emojiPicker?.setOnEmojiPickedListener { emoji ->
                    ime.onEmojiPickedWithBackspaceCheck(binding, emoji)
                }
            }
        }
        ime.binding?.keyboardMain?.hide()
        ime.emojiPicker?.show()
    }
}
