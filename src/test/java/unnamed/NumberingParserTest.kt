/*
 * Feeds NumberingParser a small numbering XML in which num 1 points at abstractNum 2, which has
 * three levels. It then checks the two maps the parser builds and its Roman numeral helper.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The list numbering that the AI detector's DOCX import reads from word/numbering.xml. */
class NumberingParserTest {
    private val xml = """
        <w:numbering>
          <w:abstractNum w:abstractNumId="2">
            <w:lvl w:ilvl="0"><w:numFmt w:val="upperRoman"/></w:lvl>
            <w:lvl w:ilvl="1"><w:numFmt w:val="lowerLetter"/></w:lvl>
            <w:lvl w:ilvl="2"><w:start w:val="1"/></w:lvl>
          </w:abstractNum>
          <w:num w:numId="1"><w:abstractNumId w:val="2"/></w:num>
        </w:numbering>
    """

    @Test
    fun mapsNumIdsToTheirLevelFormats() {
        val parser = NumberingParser(xml)
        val abstractId = parser.numIdToAbstractId.getValue("1")
        assertEquals("upperRoman", parser.levelFormats[abstractId to 0])
        assertEquals("lowerLetter", parser.levelFormats[abstractId to 1])
        // Level 2 has a start value but no numFmt, so it gets no format entry.
        assertNull(parser.levelFormats[abstractId to 2])
    }

    @Test
    fun writesRomanNumerals() {
        assertEquals("MCMXCIV", NumberingParser.toRoman(1994))
        // Zero has no Roman numeral and gives an empty string.
        assertEquals("", NumberingParser.toRoman(0))
    }
}
