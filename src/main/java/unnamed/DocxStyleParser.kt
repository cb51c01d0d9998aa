package unnamed

import ai.fenribex.grammargpt.domain.model.file.TextFormat

/**
 * Parses the styles XML of a DOCX document into a catalog of styles by styleId.
 *
 * [getInheritedFormats] resolves the w:basedOn chain of a style into its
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
            val runProps = DocxFormatPatterns.parseRunProperties(rPr)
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
    fun getInheritedFormats(styleId: String?): HashMap<TextFormat, Any?> {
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

        val merged = HashMap<TextFormat, Any?>()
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
        val DEFAULT_STYLE = StyleEntry(null, emptyMap<TextFormat, Any?>(), true)

        /** Matches heading-like style names such as "Heading 1" or "Title". */
        val HEADING_REGEX = Regex(
            """(?:heading\s*\d*|title)""",
            RegexOption.IGNORE_CASE
        )

        val FALSE_VALUES = setOf("0", "false", "off")

        val FORMAT_MAP = DocxFormatPatterns(26).let { patterns ->
            mapOf(
                TextFormat.BOLD to DocxFormatPatterns.buildSelfClosingTagRegex(patterns, "b"),
                TextFormat.ITALIC to DocxFormatPatterns.buildSelfClosingTagRegex(patterns, "i"),
                TextFormat.STRIKETHROUGH to DocxFormatPatterns.buildSelfClosingTagRegex(patterns, "strike")
            )
        }

        val UNDERLINE_REGEX = Regex("""<w:u\s+w:val="([^"]*)"""")
    }
}
