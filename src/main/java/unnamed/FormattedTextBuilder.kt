/*
 * Collects text while recording a style span per format, one-character list markers and font-size
 * runs. buildFormattedText then marks runs clearly larger than the body size as headings and trims
 * the result.
 */
package unnamed

import ai.fenribex.grammargpt.domain.model.file.TextFormat
import java.util.EnumMap

/**
 * Collects parsed document text with its format spans, list markers and font sizes, and builds
 * the trimmed [FormattedText].
 */
class FormattedTextBuilder {
    val text = StringBuilder()
    private val spans = ArrayList<StyleRange>()
    /**
     * Each format's latest span index, so that a span starting where the last one ended extends it
     * instead of adding another.
     */
    private val lastSpanIndex = EnumMap<TextFormat, Int>(TextFormat::class.java)
    private val fontSizeRanges = ArrayList<FontSizeRange>()

    fun appendFormattedText(text: String, styles: Set<TextFormat> = emptySet(), fontSize: Float = 0f) {
        if (text.isEmpty()) return
        val startIndex = this.text.length
        val endIndex = this.text.append(text).length
        styles.forEach { addFormatSpan(startIndex, endIndex, it) }
        // A size of 0 or less adds no range, so that text is left out of the body-size vote.
        if (fontSize > 0f) fontSizeRanges.add(FontSizeRange(startIndex, endIndex, fontSize))
    }

    fun addListItem(start: Int, label: String) {
        spans.add(StyleRange(start, start + 1, TextFormat.LIST_MARKER, label))
    }

    /**
     * Example: BOLD 0..5 then BOLD 5..9 becomes BOLD 0..9; BOLD 6..9 adds a span and the index
     * moves to it.
     */
    fun addFormatSpan(start: Int, end: Int, format: TextFormat) {
        val index = lastSpanIndex[format]
        val last = if (index != null) spans[index] else null
        if (last != null && last.end == start) {
            spans[index!!] = last.copy(end = end)
        } else {
            lastSpanIndex[format] = spans.size
            spans.add(StyleRange(start, end, format))
        }
    }

    fun buildFormattedText(): FormattedText {
        if (fontSizeRanges.isNotEmpty()) {
            // The body size is the size covering the most characters, e.g. 12f over 300 chars and
            // 18f over 20 chars gives 12f; the threshold is then 14.4f, so the 18f runs become
            // HEADING.
            val bodySize = fontSizeRanges.groupBy { it.fontSize }
                .maxByOrNull { entry -> entry.value.sumOf { it.end - it.start } }?.key ?: 0f
            fontSizeRanges.filter { it.fontSize >= 1.2f * bodySize }
                .forEach { addFormatSpan(it.start, it.end, TextFormat.HEADING) }
        }
        return FormattedText(text.toString(), spans).trim()
    }
}
