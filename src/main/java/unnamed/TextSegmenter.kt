/*
 * Finds the next or previous segment around an offset in the current text, taking boundaries from
 * a BreakIterator. Mode 0 returns the span between two neighbouring boundaries. Any other mode
 * returns a span only when it starts and ends a word, where a word is a run of letters or digits
 * checked by code point. impl must be assigned before any call or the lateinit read throws, and
 * setText keeps the text and the iterator in step.
 */
package unnamed

import java.text.BreakIterator

class TextSegmenter(val mode: Int) : BaseTextSegmentIterator() {
    lateinit var impl: BreakIterator
    override fun followingSegment(i: Int): IntArray? {
        when (mode) {
            0 -> {
                var current = i
                // Empty text and offsets at or past the end give null; negative offsets start from
                // 0.
                if (currentText().isEmpty() || current >= currentText().length) {
                    return null
                }
                if (current < 0) {
                    current = 0
                }
                // Moves forward to the first boundary at or after current, and gives up when the
                // iterator runs out.
                while (!impl.isBoundary(current)) {
                    current = impl.following(current)
                    if (current == -1) {
                        return null
                    }
                }
                // The segment ends at the next boundary, and with no next boundary the result is
                // null.
                val end = impl.following(current)
                if (end == -1) {
                    return null
                }
                return getRange(current, end)
            }
            else -> {
                var current = i
                if (currentText().isEmpty() || current >= currentText().length) {
                    return null
                }
                if (current < 0) {
                    current = 0
                }
                // Steps forward by boundaries until the position sits on a letter or digit.
                while (!isWordChar(current)) {
                    current = impl.following(current)
                    if (current == -1) {
                        return null
                    }
                }
                val end = impl.following(current)
                // The span is kept only if its end closes a word: in "ab1" from 0, a boundary at 3
                // gives 0..3, while one at 2 gives null because '1' is a digit.
                return if (end != -1 && isWordEnd(end)) {
                    getRange(current, end)
                } else {
                    null
                }
            }
        }
    }

    override fun precedingSegment(i: Int): IntArray? {
        when (mode) {
            0 -> {
                var current = i
                // Offsets at or below 0 give null, and offsets past the end are clamped to the
                // length.
                if (currentText().isEmpty() || current <= 0) {
                    return null
                }
                if (current > currentText().length) {
                    current = currentText().length
                }
                while (!impl.isBoundary(current)) {
                    current = impl.preceding(current)
                    if (current == -1) {
                        return null
                    }
                }
                // The segment starts at the boundary before current, so an end at 0 has no start
                // and gives null.
                val start = impl.preceding(current)
                return if (start != -1) {
                    getRange(start, current)
                } else {
                    null
                }
            }
            else -> {
                var current = i
                if (currentText().isEmpty() || current <= 0) {
                    return null
                }
                if (current > currentText().length) {
                    current = currentText().length
                }
                // Move back until the position follows a letter or digit, or ends a word
                while (current > 0 && !isWordChar(current - 1) && !isWordEnd(current)) {
                    current = impl.preceding(current)
                    if (current == -1) {
                        return null
                    }
                }
                val start = impl.preceding(current)
                // The start must be a letter or digit with none directly before it, so the span
                // begins a word.
                return if (start != -1 && isWordChar(start) && (start == 0 || !isWordChar(start - 1))) {
                    getRange(start, current)
                } else {
                    null
                }
            }
        }
    }

    /**
     * Both modes set text and the iterator to the same string.
     */
    fun setText(str: String) {
        when (mode) {
            0 -> {
                text = str
                impl.setText(str)
            }
            else -> {
                text = str
                impl.setText(str)
            }
        }
    }

    /**
     * In "hi!" offset 2 is a word end because 'i' is before it and '!' is at it; offset 1 is not.
     */
    fun isWordEnd(i: Int): Boolean {
        return i > 0 && isWordChar(i - 1) && (i == currentText().length || !isWordChar(i))
    }

    /**
     * Out-of-range offsets return false, so callers can safely probe i - 1 or the length.
     */
    fun isWordChar(i: Int): Boolean {
        if (i < 0 || i >= currentText().length) {
            return false
        }
        val codepoint = currentText().codePointAt(i)
        return Character.isLetterOrDigit(codepoint)
    }

    /**
     * Shared instances for each mode; reading one before it is assigned throws.
     */
    companion object {
        lateinit var wordSegmenter: TextSegmenter
        lateinit var charSegmenter: TextSegmenter
    }
}
