package unnamed

import ai.fenribex.grammargpt.domain.model.file.TextFormat

/**
 * Parses the styles XML of a DOCX document into a catalog of styles by styleId.
 *
 * [resolveInheritedFormats] resolves the w:basedOn chain of a style into its
 * character/paragraph formatting flags.
 */
class DocxStyleParser(stylesXml: String) {

    val styleMap: LinkedHashMap<String, StyleEntry>

    init {
        val map = LinkedHashMap<String, StyleEntry>()
        // A repeated styleId overwrites the earlier entry but keeps its first position in the map.
        for (match in STYLE_REGEX.findAll(stylesXml)) {
            val styleIdAttr = match.groupValues[1]
            val styleBody = match.groupValues[2]
            val nameVal = NAME_REGEX.find(styleBody)?.groupValues?.get(1).orEmpty()
            // Paragraph properties are removed first, so an rPr nested in pPr is not read as the
            // style's run properties.
            val withoutParaProps = PARAGRAPH_PROPS_REGEX.replace(styleBody, "")
            val rPr = RUN_PROPS_REGEX.find(withoutParaProps)?.value.orEmpty()
            val basedOn = BASED_ON_REGEX.find(styleBody)?.groupValues?.get(1)
            val runProps = parseRunProperties(rPr)
            // The name must match the heading pattern in full. Any outline level from 0 to 8 in
            // the body also marks a heading.
            val isHeading = HEADING_REGEX.matches(nameVal) ||
                OUTLINE_LEVEL_REGEX.containsMatchIn(styleBody)
            map[styleIdAttr] = StyleEntry(basedOn, runProps, isHeading)
        }
        styleMap = map
    }

    /**
     * Builds the style-inherited format flags for a styleId.
     * Chains through w:basedOn ancestors, applying most-derived properties last.
     */
    fun resolveInheritedFormats(styleId: String?): Map<TextFormat, Boolean> {
        val chain = mutableListOf<StyleEntry>()
        val visited = mutableSetOf<String>()
        var currentId: String? = styleId

        // Walk basedOn chain, collecting entries (derived first, base last)
        while (currentId != null && visited.add(currentId)) {
            val entry = styleMap[currentId]
            if (entry != null) {
                chain.add(entry)
                currentId = entry.basedOn
            } else if (HEADING_REGEX.matches(currentId)) {
                // Default heading-like style with no XML definition
                chain.add(DEFAULT_STYLE)
                break
            } else {
                break
            }
        }

        val merged = HashMap<TextFormat, Boolean>()
        // Base styles are applied first, so derived ones win. If B sets bold true and A, based on
        // B, sets bold false, the result is false. HEADING is only ever added, never cleared.
        for (entry in chain.asReversed()) {
            merged.putAll(entry.runProps)
            if (entry.isHeading) merged[TextFormat.HEADING] = true
        }
        return merged
    }

    companion object {
        // Matches <w:style w:styleId="...">...</w:style>
        val STYLE_REGEX = Regex(
            """<w:style\s[^>]*w:styleId="([^"]+)"[^>]*>(.*?)</w:style>""",
            RegexOption.DOT_MATCHES_ALL
        )

        val NAME_REGEX = Regex("""<w:name\s+w:val="([^"]*)"""")

        val BASED_ON_REGEX = Regex("""<w:basedOn\s+w:val="([^"]*)"""")

        val PARAGRAPH_PROPS_REGEX = Regex("""<w:pPr>.*?</w:pPr>""", RegexOption.DOT_MATCHES_ALL)

        val RUN_PROPS_REGEX = Regex("""<w:rPr>.*?</w:rPr>""", RegexOption.DOT_MATCHES_ALL)

        val OUTLINE_LEVEL_REGEX = Regex("""<w:outlineLvl\s+w:val="[0-8]"""")

        /** Default heading style assigned when no XML definition exists. */
        val DEFAULT_STYLE = StyleEntry(null, emptyMap<TextFormat, Boolean>(), true)

        /** Matches heading-like style names such as "Heading 1" or "Title". */
        val HEADING_REGEX = Regex(
            """(?:heading\s*\d*|title)""",
            RegexOption.IGNORE_CASE
        )

        val FALSE_VALUES = setOf("0", "false", "off")

        val FORMAT_MAP = mapOf(
            TextFormat.BOLD to buildSelfClosingTagRegex("b"),
            TextFormat.ITALIC to buildSelfClosingTagRegex("i"),
            TextFormat.STRIKETHROUGH to buildSelfClosingTagRegex("strike"),
        )

        /** Matches <w:tag/> or <w:tag w:val="..."/>; group 1 holds the value, empty when absent. */
        fun buildSelfClosingTagRegex(tag: String) = Regex("""<w:$tag(?:\s+w:val="([^"]*)")?\s*/>""")

        val UNDERLINE_REGEX = Regex("""<w:u\s+w:val="([^"]*)"""")
    }
}

/** One style of styles.xml: the style it is based on, its run formats and whether it is a heading. */
data class StyleEntry(val basedOn: String?, val runProps: Map<TextFormat, Boolean>, val isHeading: Boolean)

/**
 * Reads the on/off formats of a w:rPr block: <w:b/> turns bold on, <w:b w:val="0"/> turns it off,
 * and an absent tag leaves it unset. Underline is on for any w:u value except "none".
 */
fun parseRunProperties(rPrXml: String): Map<TextFormat, Boolean> {
    val formats = HashMap<TextFormat, Boolean>()
    for ((format, regex) in DocxStyleParser.FORMAT_MAP) {
        regex.find(rPrXml)?.let { formats[format] = it.groupValues[1] !in DocxStyleParser.FALSE_VALUES }
    }
    DocxStyleParser.UNDERLINE_REGEX.find(rPrXml)?.let {
        formats[TextFormat.UNDERLINE] = it.groupValues[1] != "none" && it.groupValues[1] !in DocxStyleParser.FALSE_VALUES
    }
    return formats
}
