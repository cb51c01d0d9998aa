package unnamed

import ai.fenribex.grammargpt.domain.model.file.TextFormat

/** A [format] over the characters [start] until [end] of parsed text; list markers carry their [label]. */
data class StyleRange(
    val start: Int,
    val end: Int,
    val format: TextFormat,
    val label: String? = null,
)

typealias FormattedTextSpan = StyleRange

typealias FormatSpan = StyleRange

/** A run of text at one font size, used to find headings. */
data class FontSizeRange(val start: Int, val end: Int, val fontSize: Float)
