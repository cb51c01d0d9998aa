/*
 * Replaces the word at the end of the given text with a suggestion. It counts the trailing
 * letters, then asks the service on the main thread to replace that many characters.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import android.view.inputmethod.InputConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ReplaceCurrentWordWithSuggestion(
    text: CharSequence?,
    ime: KeyboardIME,
    connection: InputConnection,
    suggestion: String
) {
    if (text == null) {
        return
    }
    val currentText = text.toString()
    // The word being replaced is the trailing run of letters
    val lastIndexOfSpace = currentText.indexOfLast { !it.isLetter() }
    // For "hi wor" the index is 2, so 6 - 3 = 3 characters are replaced; with no non-letter the
    // index is -1 and the whole text counts, while a trailing space gives 0.
    val replaceLength = currentText.length - (lastIndexOfSpace + 1)
    withContext(Dispatchers.Main) {
        ime.replaceWord(
            connection,
            suggestion,
            replaceLength
        )
    }
}
