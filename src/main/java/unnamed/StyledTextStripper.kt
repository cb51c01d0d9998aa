/*
 * Extracts styled text from PDF pages and rebuilds it as formatted text with list bullets and
 * wrapped lines. PDFTextStripper drives it through callbacks. processPage first collects drawn
 * shapes into graphics, then lets the superclass emit text. writeString splits each string into
 * equal-style runs via resolveStyle and appendRun, and the separator and page-end callbacks close
 * lines and pages through endLine. Extraction must finish before buildText turns pageLines into a
 * FormattedText. endLine consumes matched shapes from graphics as bullets.
 */
package unnamed

import ai.fenribex.grammargpt.domain.model.file.TextFormat
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.text.PDFTextStripper
import com.tom_roush.pdfbox.text.TextPosition
import kotlin.math.abs

class StyledTextStripper : PDFTextStripper() {
    /**
     * One finished line list per page, added by writePageEnd.
     */
    val pageLines = mutableListOf<List<TextLine>>()
    /**
     * Lines of the page in progress; writePageEnd replaces it with a new list, so the stored list
     * is not changed afterwards.
     */
    var lines = mutableListOf<TextLine>()
    var currentLine = TextLine()
    /**
     * Shapes of the current page, or EMPTY for rotated pages and failed collection.
     */
    var graphics: ChartBounds = ChartBounds.EMPTY
    /**
     * Cache of bold/italic formats by font name, so the name hints are scanned once per font.
     */
    val fontStyles = HashMap<String, Set<TextFormat>>()

    init {
        // Position sorting makes lines arrive in reading order, which buildText relies on when it
        // joins a line to the next.
        sortByPosition = true
    }


    /**
     * The first run of a line sets its left edge, baseline and font size, and each run moves right
     * to its last glyph's end. Example: at 12pt, a run starting 30 past the previous right exceeds
     * 24 and marks the line wideGap, so buildText won't join it.
     */
    fun appendRun(text: String, firstPos: TextPosition, lastPos: TextPosition, style: TextStyle) {
        if (currentLine.runs.isEmpty()) {
            currentLine.left = firstPos.xDirAdj
            currentLine.baseline = firstPos.yDirAdj
            currentLine.fontSize = firstPos.fontSizeInPt
        }
        if (currentLine.right > 0 && firstPos.xDirAdj - currentLine.right > firstPos.fontSizeInPt * 2) {
            currentLine.wideGap = true
        }
        currentLine.right = lastPos.xDirAdj + lastPos.widthDirAdj
        currentLine.runs.add(TextRun(text, style))
    }

    // Finishes the current line: if it has any runs, detects its list marker and adds it
    // to the page's lines. Then starts a new line.
    fun endLine() {
        if (currentLine.runs.isNotEmpty()) {
            val line = currentLine
            val text = line.runs.joinToString("") { it.text }
            var bullet: String? = null
            val match = ListMarkerPattern.regex.find(text, 0)
            if (match != null) {
                val symbol = match.groupValues[1]
                // All listed bullet-like symbols become "• ", and any other matched symbol keeps
                // its own text plus a space.
                val marker = if ("\u2022\u25cf\u25cb\u25e6\u25aa\u25ab\u25a0\u25a1\u25b8\u25b6\u25ba\u2023\u2043\u00b7\uf0b7*-\u2013\u2014".contains(symbol)) "\u2022 " else "$symbol "
                // Strip the marker's characters from the start of the line.
                var remaining = match.value.length
                // Example: a match "• " over runs "•" and " Item" removes the first run (1 left),
                // then cuts the second to "Item".
                while (remaining > 0) {
                    val run = line.runs.first()
                    if (run.text.length <= remaining) {
                        remaining -= run.text.length
                        line.runs.removeAt(0)
                        continue
                    }
                    line.runs[0] = TextRun(run.text.substring(remaining), run.style)
                    remaining = 0
                }
                // A line holding only its marker gets no bullet, though its marker text is already
                // gone.
                if (line.runs.isNotEmpty()) bullet = marker
            }
            if (bullet == null) {
                // A small drawn shape just left of the line, around its middle height, counts as a bullet.
                val fontSize = line.fontSize
                // Example: font 10, left 50, baseline 100: the shape needs x in [20, 50), size at
                // most 10 and y within 5 of 96.5.
                val shape = graphics.shapes.firstOrNull {
                    it.x < line.left
                            && line.left - it.x <= 3f * fontSize
                            && it.size <= fontSize
                            && abs(it.y - (line.baseline - 0.35f * fontSize)) <= 0.5f * fontSize
                }
                if (shape != null) {
                    // Removing the shape stops it from serving as another line's bullet.
                    graphics.shapes.remove(shape)
                    bullet = "\u2022 "
                }
            }
            line.bullet = bullet
            lines.add(currentLine)
        }
        currentLine = TextLine()
    }

    fun buildText(): FormattedText {
        // Rightmost line end over all pages, or 0 when there are none.
        val pageWidth = pageLines.maxOfOrNull { page -> page.maxOfOrNull { it.right } ?: 0f } ?: 0f
        val join = FormattedTextBuilder()
        for (page in pageLines) {
            for (i in page.indices) {
                val line = page[i]
                val lineStart = join.text.length
                for (run in line.runs) {
                    join.appendFormattedText(run.text, run.style.formats, run.style.fontSize)
                }
                // A bullet is attached only if the line added text, starting the item at the
                // line's first character.
                line.bullet?.let { if (join.text.length > lineStart) join.addListItem(lineStart, it) }

                // Join this line with the next one by a space when neither has a wide gap,
                // the next line is no list item, this line reaches close to the widest
                // line and both have about the same font size; else break the line.
                val next = page.getOrNull(i + 1)
                // Example: with pageWidth 500, a line ending at 410 passes the 400 threshold.
                val wrapWord = next != null
                        && !line.wideGap && !next.wideGap
                        && next.bullet == null
                        && line.right >= pageWidth * 0.8f
                        && abs(line.fontSize - next.fontSize) < 0.5f
                join.appendFormattedText(if (wrapWord) " " else "\n")
            }
            // The last line already ended in a newline, so pages end up separated by a blank line.
            join.appendFormattedText("\n")
        }
        return join.buildFormattedText()
    }

    fun resolveStyle(pos: TextPosition): TextStyle {
        val fontSize = pos.fontSizeInPt
        val fontName = pos.font?.name ?: ""
        // A null font maps to the empty name, so all such glyphs share one cache entry.
        val fontFormats = fontStyles.getOrPut(fontName) {
            val name = pos.font?.name ?: ""
            buildSet {
                if (FontNameHints.bold.any { name.contains(it, ignoreCase = true) }) add(TextFormat.BOLD)
                if (FontNameHints.italic.any { name.contains(it, ignoreCase = true) }) add(TextFormat.ITALIC)
            }
        }
        val midX = pos.xDirAdj + pos.widthDirAdj / 2
        // In these y-down coordinates, a 10pt glyph at y 200 checks 199–203.5 for an underline and
        // 195.5–198 for a strike, at the glyph's horizontal middle.
        val underline = graphics.isInRange(
            midX,
            pos.yDirAdj - fontSize * .10f,
            pos.yDirAdj + fontSize * .35f
        )
        val strike = graphics.isInRange(
            midX,
            pos.yDirAdj - fontSize * .45f,
            pos.yDirAdj - fontSize * .20f
        )
        // Undecorated glyphs reuse the cached set directly.
        if (!underline && !strike) return TextStyle(fontFormats, fontSize)

        return TextStyle(
            buildSet {
                addAll(fontFormats)
                if (underline) add(TextFormat.UNDERLINE)
                if (strike) add(TextFormat.STRIKETHROUGH)
            }, fontSize
        )
    }

    override fun processPage(page: PDPage) {
        // Rotated pages skip shape collection, so they get no underline, strike or shape bullets.
        graphics = if (page.rotation != 0) {
            ChartBounds.EMPTY
        } else {
            val collector = PathShapeCollector(page)
            try {
                collector.processPage(page)
                ChartBounds(collector.squares, collector.lines)
            } catch (e: Exception) {
                // A collection failure falls back to no shapes instead of stopping text
                // extraction.
                ChartBounds.EMPTY
            }
        }
        // Shapes must be in place first, since the text callbacks read graphics.
        super.processPage(page)
    }

    override fun writeLineSeparator() = endLine()

    override fun writePageEnd() {
        // Flushes the page's last line before the list is stored.
        endLine()
        pageLines.add(lines)
        lines = mutableListOf()
    }

    override fun writeString(text: String, textPositions: List<TextPosition>) {
        if (textPositions.isEmpty()) return
        // When characters and glyph positions don't match one-to-one, the whole string
        // becomes a single run styled by its first glyph.
        if (text.length != textPositions.size) {
            appendRun(text, textPositions.first(), textPositions.last(), resolveStyle(textPositions.first()))
            return
        }

        var runStart = 0
        var runStyle = resolveStyle(textPositions[0])
        // Example: styles A, A, B give runs [0,2) as A, then [2,3) as B flushed at i equal to
        // size.
        for (i in 1..textPositions.size) {
            // Past the last glyph there is no next style; the final run is flushed there.
            val nextStyle = if (i < textPositions.size) resolveStyle(textPositions[i]) else runStyle
            if (i == textPositions.size || nextStyle != runStyle) {
                appendRun(text.substring(runStart, i), textPositions[runStart], textPositions[i - 1], runStyle)
                runStart = i
                runStyle = nextStyle
            }
        }
    }

    override fun writeWordSeparator() {
        // The space run has no formats and size 0 and does not move the line's right edge.
        currentLine.runs.add(TextRun(" ", TextStyle(emptySet(), 0f)))
    }
}
