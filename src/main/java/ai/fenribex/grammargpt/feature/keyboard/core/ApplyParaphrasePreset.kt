package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import android.view.inputmethod.ExtractedText
import kotlin.ranges.IntRange
import unnamed.ParaphraseKeyboardBinder

/**
 * Starts a paraphrase of the selected text (or of the whole extracted text
 * when nothing is selected) with the given tone and length, then switches
 * to the paraphrase keyboard.
 */
internal fun KeyboardIME.applyParaphrasePreset(
    text: ExtractedText?,
    tone: WritingTone,
    length: WritingLength,
    callback: KeyboardRequestCallback,
) {
    val originalText: String = text?.text?.toString() ?: ""
    // A null text gives "" with offsets 0 and 0, so an empty text is sent with no range.
    val selectionStart = text?.selectionStart ?: 0
    val selectionEnd = text?.selectionEnd ?: 0
    // An empty or reversed selection (end <= start) sends the whole text.
    val hasSelection = selectionEnd > selectionStart
    val selectedText = if (hasSelection) {
        originalText.substring(selectionStart, selectionEnd)
    } else {
        originalText
    }

    // IntRange is inclusive, so it ends at selectionEnd. A selection of 2..5 covers chars 2–4 but
    // gives the range 2..5.
    val selectionRange: IntRange? = if (hasSelection) IntRange(selectionStart, selectionEnd) else null

    paraphraseKeyboard?.startParaphraseWithLength(
        userInput = selectedText,
        suggestionLengthRange = selectionRange,
        tone = tone,
        length = length,
        onRequest = callback,
    )
    transitionTo(ParaphraseKeyboardBinder(null))
}
