package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v2.ParaphraseKeyboardV2
import android.view.inputmethod.ExtractedText
import unnamed.ParaphraseKeyboardBinder

/**
 * Paraphrase counterpart to [applyGrammarTool]. Hands [ParaphraseKeyboardV2] the
 * same `(inputText, replaceRange, emailType)` triple, then switches the keyboard state.
 */
internal suspend fun KeyboardIME.applyParaphraseTool(et: ExtractedText?, type: KeyboardRequestCallback) {
    val fullText = et?.text?.toString().orEmpty()
    val start = et?.selectionStart ?: 0
    val end = et?.selectionEnd ?: 0
    // With no real selection, the whole text is paraphrased and no range is passed.
    val hasSelection = end > start
    val workingText = if (hasSelection) fullText.substring(start, end) else fullText
    // For a selection 3 to 7, substring takes four characters while the range is 3..7.
    val replaceRange = if (hasSelection) start..end else null
    paraphraseKeyboard?.startParaphrase(workingText, replaceRange, type)
    // The state switches even when paraphraseKeyboard is null.
    transitionTo(ParaphraseKeyboardBinder(null))
}
