/*
 * Turns a DOCX zip stream into formatted plain text. It reads the main document, styles and
 * numbering parts from the zip entries, then scans paragraphs and runs with regexes. Inherited
 * style formats come from DocxStyleParser, and list labels come from NumberingParser's per-list
 * counters. Text goes into a FormattedTextBuilder in document order, with a newline after each
 * paragraph, and a missing main document part yields empty text.
 */
package unnamed

import ai.fenribex.grammargpt.domain.model.file.FileKind
import java.io.InputStream
import java.util.zip.ZipInputStream

class DocxTextParser : DocumentParser {
    override val kind: FileKind = FileKind.Docx

    override fun parse(stream: InputStream): FormattedText {
        // Null marks that no main document entry was found; the styles and numbering parts default
        // to empty strings and are still handed to their parsers.
        var documentXml: String? = null
        var stylesXml = ""
        var numberingXml = ""
        ZipInputStream(stream).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                when (entry.name) {
                    "word/document.xml" -> documentXml = zip.readBytes().toString(Charsets.UTF_8)
                    "word/styles.xml" -> stylesXml = zip.readBytes().toString(Charsets.UTF_8)
                    "word/numbering.xml" -> numberingXml = zip.readBytes().toString(Charsets.UTF_8)
                }
                entry = zip.nextEntry
            }
        }
        val xml = documentXml ?: return FormattedText("")

        val numParser = NumberingParser(numberingXml)
        val styleParser = DocxStyleParser(stylesXml)
        val builder = FormattedTextBuilder()

        PARAGRAPH_PATTERN.findAll(xml).forEach { pMatch ->
            val pXml = pMatch.value
            // A paragraph with no pStyle gives a null id, which is passed to
            // resolveInheritedFormats as is.
            val pStyleId = PARAGRAPH_STYLE_PATTERN.find(pXml)?.groupValues?.get(1)
            val pStyleProps = styleParser.resolveInheritedFormats(pStyleId)

            // Builds the indented bullet or numbered label for list paragraphs
            val listPrefix = NUM_PR_PATTERN.find(pXml)?.value?.let { numPr ->
                val numId = NumberingParser.numIdValPattern.find(numPr)?.groupValues?.get(1)
                    ?.takeIf { it != "0" } ?: return@let ""
                // The level is clamped to 0..8 so it always indexes the nine-slot counter array.
                val level = NumberingParser.ilvlPattern.find(numPr)?.groupValues?.get(1)
                    ?.let { it.toInt().coerceIn(0, 8) } ?: 0
                val indent = "    ".repeat(level)
                val format = numParser.numIdToAbstractId[numId]
                    ?.let { numParser.levelFormats[it to level] }
                // An unknown numId or level gives a null format, which falls into the bullet
                // branch.
                if (format != null && format != "bullet") {
                    // Counters live on numParser per numId and persist across paragraphs within
                    // one parse. Incrementing the level and zeroing the deeper slots restarts
                    // nested numbering: levels 0, 1, 1, 0 give 1, 1, 2, 2.
                    val counters = numParser.counters.getOrPut(numId) { IntArray(9) }
                    counters[level]++
                    counters.fill(0, level + 1)
                    val number = counters[level]
                    val label = when (format) {
                        "upperRoman" -> NumberingParser.toRoman(number)
                        "lowerLetter" -> ('A' + (number - 1) % 26).toString().lowercase()
                        "upperLetter" -> ('A' + (number - 1) % 26).toString()
                        "lowerRoman" -> NumberingParser.toRoman(number).lowercase()
                        else -> number.toString()
                    }
                    "$indent$label. "
                } else {
                    "$indent\u2022 "
                }
            } ?: ""

            // The paragraph's start offset is recorded so the list prefix attaches only if the
            // runs below produced text.
            val paragraphStartPos = builder.text.length
            RUN_PATTERN.findAll(pXml).forEach { rMatch ->
                val rXml = rMatch.value
                val rPropsXml = RUN_PROPERTIES_PATTERN.find(rXml)?.value ?: ""
                val rStyleId = RUN_STYLE_PATTERN.find(rPropsXml)?.groupValues?.get(1)
                val rStyleProps = styleParser.resolveInheritedFormats(rStyleId)

                // Later maps override earlier keys: direct run properties beat the run style,
                // which beats the paragraph style. Only keys whose value is true are kept.
                val formats = (pStyleProps + rStyleProps + parseRunProperties(rPropsXml))
                    .filterValues { it }.keys

                TEXT_PATTERN.findAll(rXml).forEach { tMatch ->
                    val text = when {
                        // Tab and break matches have an empty capture group, so they are mapped to
                        // control characters here.
                        tMatch.value.startsWith("<w:tab") -> "\t"
                        tMatch.value.startsWith("<w:br") -> "\n"
                        else -> tMatch.groupValues[1]
                            .replace("&amp;", "&")
                            .replace("&lt;", "<")
                            .replace("&gt;", ">")
                            .replace("&quot;", "\"")
                            .replace("&apos;", "'")
                    }
                    builder.appendFormattedText(text, formats)
                }
            }

            if (listPrefix.isNotEmpty() && builder.text.length > paragraphStartPos) {
                builder.addListItem(paragraphStartPos, listPrefix)
            }
            // Every paragraph adds a newline, including empty ones.
            builder.appendFormattedText("\n")
        }
        return builder.buildFormattedText()
    }

    private companion object {
        /**
         * The "[ >]" after the tag name keeps tags such as <w:pPr> from matching as paragraphs.
         */
        private val PARAGRAPH_PATTERN = Regex("<w:p[ >].*?</w:p>", RegexOption.DOT_MATCHES_ALL)
        private val RUN_PATTERN = Regex("<w:r[ >].*?</w:r>", RegexOption.DOT_MATCHES_ALL)
        /**
         * Has three alternatives: a text element with its content in group 1, a self-closing tab,
         * or a break.
         */
        private val TEXT_PATTERN = Regex("<w:t(?:\\s[^>]*)?>([^<]*)</w:t>|<w:tab\\s*/>|<w:br(?:\\s[^>]*)?/>")
        private val NUM_PR_PATTERN = Regex("<w:numPr>.*?</w:numPr>", RegexOption.DOT_MATCHES_ALL)
        private val RUN_PROPERTIES_PATTERN = Regex("<w:rPr>.*?</w:rPr>", RegexOption.DOT_MATCHES_ALL)

        private val PARAGRAPH_STYLE_PATTERN = Regex("<w:pStyle\\s+w:val=\"([^\"]*)\"")
        private val RUN_STYLE_PATTERN = Regex("<w:rStyle\\s+w:val=\"([^\"]*)\"")
    }
}
