/*
 * Replaces the word just typed with its correction in the focused field, keeping any text typed
 * since then. It reads the text before the cursor, finds the typed text `prefix` in it, and keeps
 * what follows it as `afterPrefix`. It stops when the correction is null, empty or equal to the
 * word ignoring case. Otherwise it matches the word's capitalization, rewrites word, separator and
 * trailing text in one batch edit, and stores the correction in `pendingText`. Afterwards it asks
 * for predictions if the current state is a `PredictionBarUpdater`.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import android.view.inputmethod.ExtractedTextRequest
import java.util.Locale
import unnamed.PredictionBarUpdater

internal class ApplyAutoCorrectAction(
    private val ime: KeyboardIME,
    private val prefix: String,
    private val correctedWord: String?,
    private val originalWord: String,
) {
    suspend fun run() {
        val inputConnection = ime.currentInputConnection ?: return

        // The 10 extra characters leave room for typing that happened after `prefix`; if more was
        // typed, the start of `prefix` falls outside the fetch, `lastIndexOf` fails and nothing
        // changes.
        val lookahead = 10
        val lengthToFetch = prefix.length + lookahead
        val ended = inputConnection.getTextBeforeCursor(lengthToFetch, 0)?.toString() ?: ""

        val idx = ended.lastIndexOf(prefix)
        if (idx == -1) {
            return
        }

        val afterPrefix = ended.substring(idx + prefix.length)

        val fixed = correctedWord
        if (fixed.isNullOrEmpty() || fixed.equals(originalWord, ignoreCase = true)) {
            return
        }

        // Carry the original word's capitalization over to the correction
        val finalCorrectedWord =
            if (originalWord.isEmpty()) {
                fixed
            } else if (originalWord.all { it.isUpperCase() }) {
                fixed.uppercase()
            } else if (originalWord[0].isUpperCase() && fixed.isNotEmpty()) {
                (if (fixed[0].isLowerCase()) {
                    // The default-locale uppercase can expand to more than one character; the
                    // branches below keep only the first of those uppercase and lowercase the
                    // rest.
                    val first = fixed[0].toString().uppercase(Locale.getDefault())
                    if (first.length > 1) {
                        if (fixed[0] != '\u0149') first[0] + first.substring(1).lowercase(Locale.ROOT) else first
                    } else if (first == fixed[0].toString().uppercase(Locale.ROOT)) {
                        fixed[0].titlecaseChar().toString()
                    } else {
                        first
                    }
                } else {
                    fixed[0].toString()
                }) + fixed.substring(1)
            } else {
                fixed
            }

        try {
            inputConnection.beginBatchEdit()

            val replacementText = finalCorrectedWord
            // Counts exactly one separator after the word. For example, with word "teh" and "ca"
            // typed after `prefix`, this is 3 + 1 + 2 = 6, and those characters become "the ca".
            val totalChars = originalWord.length + 1 + afterPrefix.length

            var done = false
            val extracted =
                inputConnection.getExtractedText(ExtractedTextRequest(), 0)
            if (extracted != null) {
                // `selectionStart` is relative to the extracted text, so adding `startOffset`
                // gives the absolute cursor position.
                val end = extracted.startOffset + extracted.selectionStart
                val start = end - totalChars
                if (start >= 0) {
                    inputConnection.setSelection(start, end)
                    inputConnection.commitText(replacementText + " " + afterPrefix, 1)
                    done = true
                }
            }
            // Used when no extracted text is available or the span would start before the text.
            if (!done) {
                inputConnection.deleteSurroundingText(totalChars, 0)
                inputConnection.commitText(replacementText + " " + afterPrefix, 1)
            }

            inputConnection.endBatchEdit()
            ime.pendingText = replacementText
        } catch (_: Exception) {
        }

        val state = ime.stateMachine.current
        if (state is PredictionBarUpdater) ime.predictIfIdle()
    }
}
