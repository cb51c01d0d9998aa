/*
 * Reports the selected length to the IME, treating null extracted text as an empty selection at 0.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import android.view.inputmethod.ExtractedText

class SelectionStateSyncer(private val text: ExtractedText?, private val ime: KeyboardIME) {
    fun run() {
        val selectionStart = text?.selectionStart ?: 0
        val selectionEnd = text?.selectionEnd ?: 0
        // Start 4 and end 9 give length 5 and a selection; a reversed range gives a negative
        // length and none.
        val selectedLength = selectionEnd - selectionStart
        val hasSelection = selectedLength > 0
        ime.notifySelectionChanged(selectedLength, hasSelection)
    }
}
