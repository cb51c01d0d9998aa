/*
 * Takes the text typed up to a space and trims it to get its last word. It accepts only ASCII
 * letters, looks up a correction on the IO dispatcher, then applies it on the main dispatcher.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AutoCorrectOnSpaceAction(private val sequence: CharSequence?, private val ime: KeyboardIME) {
    suspend fun run() {
        if (sequence == null) return
        val userTypedText = sequence.toString()
        val trimmedText = userTypedText.trim()
        val originalWord = trimmedText.substring(wordStart(trimmedText) + 1)
        if (originalWord.isBlank()) return
        if (!Regex("^[a-zA-Z]+$").matches(originalWord)) return

        val correctedWord = withContext(Dispatchers.IO) { CorrectedWordLookupAction(ime, originalWord).run() }
        withContext(Dispatchers.Main) { ApplyAutoCorrectAction(ime, userTypedText, correctedWord, originalWord).run() }
    }

    private fun wordStart(trimmedText: String): Int {
        for (i in trimmedText.indices.reversed()) {
            if (!trimmedText[i].isLetter()) return i
        }
        return -1
    }
}
