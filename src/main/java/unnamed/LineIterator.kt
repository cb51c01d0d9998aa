/*
 * Yields a string's lines one at a time, treating \n, \r and \r\n each as one break. hasNext
 * caches where the next line ends and how long its break is, and next returns that line and steps
 * past the break.
 */
package unnamed

/**
 * Iterator for the lines in a string.
 *
 * @param string the string to iterate over.
 */
class LineIterator(val string: String) : Iterator<String> {
    // 0: next line not computed, 1: next line ready, 2: done
    var state = 0

    var nextIndex = 0

    var delimiterIndex = 0

    var delimiterLength = 0

    override fun hasNext(): Boolean {
        if (state != 0) {
            return state == 1
        }
        // A -1 length means the last line reached the string's end, so iteration stops; a trailing
        // break or an empty string first yields one empty line.
        if (delimiterLength < 0) {
            state = 2
            return false
        }

        var length = -1
        var eolIndex = string.length

        for (index in nextIndex until string.length) {
            val currentChar = string[index]
            if (currentChar == '\n' || currentChar == '\r') {
                length = if (currentChar == '\r' && index + 1 < string.length && string[index + 1] == '\n') 2 else 1

                eolIndex = index
                break
            }
        }

        state = 1
        delimiterLength = length
        delimiterIndex = eolIndex
        return true
    }

    override fun next(): String {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        state = 0
        val end = delimiterIndex
        val start = nextIndex
        // For "a\r\nb" the first line ends at 1 with break length 2, so the next scan starts at 3.
        nextIndex = delimiterLength + end
        return string.subSequence(start, end).toString()
    }
}
