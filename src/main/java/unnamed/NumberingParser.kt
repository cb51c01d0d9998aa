package unnamed

import kotlin.text.Regex
import kotlin.text.RegexOption

/**
 * Parses numbering XML into numId → abstractNumId mappings and per-level
 * number formats (decimal, upperRoman, lowerLetter, etc.).
 */
class NumberingParser(numberingXml: String) {

    /** numId → abstractNumId mapping. */
    val numIdToAbstractId: MutableMap<String, String>

    /** (abstractNumId, ilvl) → numFmt value (e.g., "decimal", "upperRoman"). */
    val levelFormats: Map<Pair<String, Int>, String>

    /** numId → running list counters, one slot per level. */
    val counters: HashMap<String, IntArray> = HashMap()

    init {
        // Parse w:num → abstractNumId mapping
        // <w:num w:numId="1"><w:abstractNumId w:val="2"/></w:num>
        val numToAbs = mutableMapOf<String, String>()
        // A repeated numId overwrites the earlier mapping, so the last one in the XML wins.
        numIdPattern.findAll(numberingXml).forEach { m ->
            numToAbs[m.groupValues[1]] = m.groupValues[2]
        }
        numIdToAbstractId = numToAbs

        // Parse w:abstractNum → level definitions
        // <w:abstractNum w:abstractNumId="2"><w:lvl w:ilvl="0"><w:numFmt w:val="upperRoman"/>...
        val formats = mutableMapOf<Pair<String, Int>, String>()
        abstractNumPattern.findAll(numberingXml).forEach { absMatch ->
            val absId = absMatch.groupValues[1]
            val content = absMatch.groupValues[2]
            // Content ends at the first closing abstractNum tag, so levels are searched only
            // within that block.
            levelPattern.findAll(content).forEach { lvlMatch ->
                val lvlContent = lvlMatch.groupValues[2]
                val fmtMatch = numFmtPattern.find(lvlContent)
                // Levels without numFmt are left out, so looking them up yields null.
                if (fmtMatch != null) {
                    val level = lvlMatch.groupValues[1].toInt()
                    formats[Pair(absId, level)] = fmtMatch.groupValues[1]
                }
            }
        }
        // Read-only copy, unlike numIdToAbstractId, which exposes the working map itself.
        levelFormats = formats.toMap()
    }

    companion object {
        val romanTable = listOf(
            1000 to "M", 900 to "CM", 500 to "D", 400 to "CD",
            100 to "C", 90 to "XC", 50 to "L", 40 to "XL",
            10 to "X", 9 to "IX", 5 to "V", 4 to "IV", 1 to "I",
        )

        /**
         * Convert an integer to roman numeral string.
         */
        fun toRoman(value: Int): String {
            // Greedy walk over the descending table; subtractive pairs such as 900 and 4 sit in
            // it, so 1994 gives M, CM, XC, IV = "MCMXCIV". Zero or negative input gives an empty
            // string.
            val sb = StringBuilder()
            var number = value
            for ((arabic, roman) in romanTable) {
                while (number >= arabic) {
                    sb.append(roman)
                    number -= arabic
                }
            }
            return sb.toString()
        }

        // Pre-compiled XML parsing patterns
        val numIdPattern = Regex(
            """<w:num\s[^>]*w:numId="(\d+)"[^>]*>.*?<w:abstractNumId\s+w:val="(\d+)"""",
            RegexOption.DOT_MATCHES_ALL,
        )
        val abstractNumPattern = Regex(
            """<w:abstractNum\s[^>]*w:abstractNumId="(\d+)"[^>]*>(.*?)</w:abstractNum>""",
            RegexOption.DOT_MATCHES_ALL,
        )
        val levelPattern = Regex(
            """<w:lvl\s[^>]*w:ilvl="(\d+)"[^>]*>(.*?)</w:lvl>""",
            RegexOption.DOT_MATCHES_ALL,
        )
        val numFmtPattern = Regex("""<w:numFmt\s+w:val="(\w+)"""")
        val numIdValPattern = Regex("""<w:numId\s+w:val="(\d+)"""")
        val ilvlPattern = Regex("""<w:ilvl\s+w:val="(\d+)"""")
    }
}
