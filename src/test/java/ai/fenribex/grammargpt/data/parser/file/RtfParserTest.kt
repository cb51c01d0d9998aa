/*
 * Feeds RtfParser small RTF strings as byte streams and checks the plain text it returns and the
 * style spans laid over it, each span given as start and end offsets into that text.
 */
package ai.fenribex.grammargpt.data.parser.file

import ai.fenribex.grammargpt.domain.model.file.TextFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.StyleRange

/** The AI detector's RTF import: text, bold, list items and code-page and Unicode characters. */
class RtfParserTest {
    @Test
    fun readsTextFormatsListsAndEscapes() {
        val rtf = """{\rtf1\ansi\ansicpg1252{\fonttbl{\f0 Arial;}}\f0\fs24 Hello \b bold\b0  world\par
{\listtext\'b7\tab}Item one\par
caf\'e9 \u8364?\par}"""
        val parsed = RtfParser().parse(rtf.byteInputStream())

        assertEquals("Hello bold world\nItem one\ncafé €", parsed.text)
        assertTrue(parsed.spans.toString(), StyleRange(6, 10, TextFormat.BOLD) in parsed.spans)
        assertTrue(parsed.spans.toString(), StyleRange(17, 18, TextFormat.LIST_MARKER, "• ") in parsed.spans)
    }

    @Test
    fun aUnicodeFontNameDropsNoTextAfterTheFontTable() {
        // The Unicode escapes are inside the font table, which adds nothing to the text, yet
        // "Hello" after the table must still come through.
        val rtf = """{\rtf1\ansi{\fonttbl{\f0\fnil \u23435?\u20307?;}}\f0 Hello}"""

        assertEquals("Hello", RtfParser().parse(rtf.byteInputStream()).text)
    }

    @Test
    fun anEmptyDocumentGivesNoText() {
        // Only a font table: the result is an empty string and an empty span list, not null.
        val parsed = RtfParser().parse("""{\rtf1\ansi{\fonttbl{\f0 Arial;}}}""".byteInputStream())

        assertEquals("", parsed.text)
        assertEquals(emptyList<StyleRange>(), parsed.spans)
    }
}
