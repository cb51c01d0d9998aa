package unnamed

import androidx.compose.ui.text.style.ResolvedTextDirection

/**
 * Finds line boundaries in laid-out text, for both LTR and RTL lines.
 */
class TextBoundaryFinder : ContentTypeBase() {

    /**
     * Returns an IntArray of the start and end of the text boundary. If none is found
     * it will return null. This will work with Bidirectional text.
     */
    override fun nextBoundary(offset: Int): IntArray? {
        if (text().isEmpty()) {
            return null
        }
        if (offset >= text().length) {
            return null
        }
        // A negative offset starts from the first line.
        val line = if (offset < 0) {
            layoutResult.multiParagraph.getLineForOffset(0)
        } else {
            var lineIndex = layoutResult.multiParagraph.getLineForOffset(offset)
            // if the start offset for current line is not the requested offset,
            // go to next line
            if (boundaryOf(lineIndex, TextBoundaryFinder.rtl) != offset) {
                ++lineIndex
            }
            lineIndex
        }
        // lineIndex can step one past the last line, which means there is no further line.
        if (line >= layoutResult.multiParagraph.lineCount) {
            // reached last line, no next word
            return null
        }
        // boundaryOf gives the last index, so +1 makes the end exclusive. Example: an LTR line
        // spanning offsets 0 to 4 yields [0, 5].
        return rangeOf(boundaryOf(line, TextBoundaryFinder.rtl), boundaryOf(line, TextBoundaryFinder.ltr) + 1)
    }

    /**
     * Returns an IntArray of the start and end of the text boundary. If none is found
     * it will return null. This will work with Bidirectional text.
     */
    override fun previousBoundary(offset: Int): IntArray? {
        if (text().isEmpty()) {
            return null
        }
        if (offset <= 0) {
            return null
        }
        // Offsets beyond the text clamp to the line holding the text end.
        val line = if (offset > text().length) {
            layoutResult.multiParagraph.getLineForOffset(text().length)
        } else {
            var lineIndex = layoutResult.multiParagraph.getLineForOffset(offset)
            // Unless offset sits just after this line's last character, the previous line is the
            // one wanted.
            if (boundaryOf(lineIndex, TextBoundaryFinder.ltr) + 1 != offset) {
                --lineIndex
            }
            lineIndex
        }

        // get when you have no line before this
        if (line < 0) {
            return null
        }
        return rangeOf(boundaryOf(line, TextBoundaryFinder.rtl), boundaryOf(line, TextBoundaryFinder.ltr) + 1)
    }

    /**
     * Function to get the boundary for the line. If the requested direction differs from the
     * paragraph direction at the line start, it returns the line start, else the last index of the line.
     * @param lineIndex is line number which you want to get boundary for.
     * @param direction indicates whether you want to get ltr or rtl of the line.
     * @return Index of the start or end of the line as requested.
     */
    fun boundaryOf(lineIndex: Int, direction: ResolvedTextDirection): Int {
        val position = layoutResult.getLineStart(lineIndex)
        if (direction != layoutResult.getParagraphDirection(position)) {
            return layoutResult.getLineStart(lineIndex)
        } else {
            return layoutResult.getLineEnd(lineIndex) - 1
        }
    }

    /**
     * Must be assigned before any boundary call, or UninitializedPropertyAccessException is
     * thrown.
     */
    lateinit var layoutResult: TextLayoutResult

    companion object {
        var instance: TextBoundaryFinder? = null
        val rtl = ResolvedTextDirection.Rtl
        val ltr = ResolvedTextDirection.Ltr
    }
}
