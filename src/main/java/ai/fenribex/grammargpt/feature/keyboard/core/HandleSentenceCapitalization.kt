package ai.fenribex.grammargpt.feature.keyboard.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Sentence-capitalization heuristic: turns shift on when the text before the
 * cursor is empty, ends with `.!?` followed by whitespace, or ends with a
 * newline; otherwise turns it off. Any failure turns shift off.
 */
internal suspend fun KeyboardIME.handleSentenceCapitalization() {
    try {
        delay(10L)

        val textBeforeCursor = withContext(Dispatchers.IO) {
            textBeforeCursorOf()
        }
        // Only 16 chars are checked. "Hi. " turns shift on; "Hi." turns it off because whitespace
        // must follow.
        val endsWithSentenceClosure = textBeforeCursor.isEmpty()
            || textBeforeCursor.matches(Regex(".*[.!?]\\s+$", RegexOption.DOT_MATCHES_ALL))
            || textBeforeCursor.matches(Regex(".*\\n\\s*$", RegexOption.DOT_MATCHES_ALL))
        applyShiftState(
            if (endsWithSentenceClosure) 1
            else 0,
        )
    } catch (e: Exception) {
        // CancellationException from delay is an Exception too, so cancellation also turns shift
        // off.
        applyShiftState(0)
    }
}
