package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.feature.keyboard.ui.grammar.v2.GrammarKeyboardV2
import android.view.inputmethod.ExtractedText

/**
 * Hand the selected text (or the whole text when nothing is selected) and its range to the
 * [GrammarKeyboardV2] panel, then switch the keyboard state.
 */
internal suspend fun KeyboardIME.applyGrammarTool(et: ExtractedText?, type: KeyboardRequestCallback) {
    val fullText = et?.text?.toString().orEmpty()
    val start = et?.selectionStart ?: 0
    val end = et?.selectionEnd ?: 0
    // An empty or reversed selection (end <= start) counts as none, so the whole text is used.
    val hasSelection = end > start
    val workingText = if (hasSelection) fullText.substring(start, end) else fullText
    // The range includes end, unlike substring: selection 2 to 5 gives three characters but range
    // 2..5.
    val replaceRange = if (hasSelection) start..end else null

    grammarKeyboard?.submitInput(
        userInput = workingText,
        editSelection = replaceRange,
        onRequest = type,
    )
    // The state changes even when grammarKeyboard is null.
    transitionTo(ResultState(null))
}
