package unnamed

import ai.fenribex.grammargpt.domain.model.file.TextFormat

/**
 * One line of PDF text as [StyledTextStripper] collects it: its runs, where it starts and ends,
 * its baseline and font size, whether a wide gap splits it (a table or columns) and its list
 * bullet.
 */
class TextLine {
    val runs = mutableListOf<TextRun>()
    var left = 0f
    var right = 0f
    var baseline = 0f
    var fontSize = 0f
    var wideGap = false
    var bullet: String? = null
}

/** A piece of a line in one [style]. */
data class TextRun(val text: String, val style: TextStyle)

/** The formats and font size of a run; runs split where this changes. */
data class TextStyle(val formats: Set<TextFormat>, val fontSize: Float)

/** Parts of font names that mark a bold or an italic face, e.g. "Arial-BoldMT", "Times-Italic". */
object FontNameHints {
    val bold = listOf("Bold", "Black", "Heavy", "Semibold", "Demi")
    val italic = listOf("Italic", "Oblique")
}

/**
 * A list marker at the start of a line followed by white space: a bullet symbol, a number or a
 * single letter with "." or ")". Group 1 is the marker.
 */
object ListMarkerPattern {
    val regex = Regex("^\\s*([\u2022\u25cf\u25cb\u25e6\u25aa\u25ab\u25a0\u25a1\u25b8\u25b6\u25ba\u2023\u2043\u00b7\uf0b7*\\-\u2013\u2014]|\\d{1,3}[.)]|[a-zA-Z][.)])\\s+")
}
