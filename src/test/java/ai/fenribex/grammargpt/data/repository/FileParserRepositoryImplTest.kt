/*
 * Builds DOCX and PDF files in memory, passes them through ParseFileUseCase to a
 * FileParserRepositoryImpl that holds four parsers, and checks the FilePayload that comes back:
 * its filename, kind, text and format spans. Success and failure come back as Result values, so
 * the tests cast them rather than catch exceptions. A DOCX with no main document part still
 * succeeds with empty text, and an Image file, with no parser among the four, comes back as
 * Result.Failure.
 */
package ai.fenribex.grammargpt.data.repository

import ai.fenribex.grammargpt.data.parser.file.PdfParser
import ai.fenribex.grammargpt.data.parser.file.RtfParser
import ai.fenribex.grammargpt.data.parser.file.TxtParser
import ai.fenribex.grammargpt.domain.model.Result
import ai.fenribex.grammargpt.domain.model.file.FileKind
import ai.fenribex.grammargpt.domain.model.file.TextFormat
import ai.fenribex.grammargpt.domain.usecase.file.ParseFileUseCase
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.DocxTextParser
import unnamed.FilePayload
import unnamed.StyleRange

/** The AI detector's document import: files the test makes, read through ParseFileUseCase. */
@RunWith(RobolectricTestRunner::class)
class FileParserRepositoryImplTest {
    /**
     * Every test goes through the real parsers, not fakes, so a change in any parser shows up
     * here.
     */
    private val parseFile = ParseFileUseCase(
        FileParserRepositoryImpl(listOf(PdfParser(), DocxTextParser(), RtfParser(), TxtParser()))
    )

    /**
     * runBlocking runs the use case to completion on the test thread and returns its Result. Each
     * call wraps the bytes in a new stream.
     */
    private fun parse(bytes: ByteArray, name: String, kind: FileKind) = runBlocking {
        parseFile(ParseFileUseCase.Params(ByteArrayInputStream(bytes), name, kind))
    }

    @Test
    fun docxGivesItsParagraphsBoldRunsAndListNumbers() {
        // The first paragraph joins a bold run and a plain run; xml:space="preserve" keeps the
        // run's leading space, and &amp; becomes a single &. "Quarterly report & plan" is 23
        // characters, so with its newline "Sales grew" starts at 24, and with 10 more characters
        // and a newline "Costs fell" starts at 35.
        val document = """<?xml version="1.0" encoding="UTF-8"?>
            <w:document xmlns:w="http://schemas.openxmlformats.org/wordprocessingml/2006/main"><w:body>
            <w:p><w:r><w:rPr><w:b/></w:rPr><w:t>Quarterly</w:t></w:r><w:r><w:t xml:space="preserve"> report &amp; plan</w:t></w:r></w:p>
            <w:p><w:pPr><w:numPr><w:ilvl w:val="0"/><w:numId w:val="1"/></w:numPr></w:pPr><w:r><w:t>Sales grew</w:t></w:r></w:p>
            <w:p><w:pPr><w:numPr><w:ilvl w:val="0"/><w:numId w:val="1"/></w:numPr></w:pPr><w:r><w:t>Costs fell</w:t></w:r></w:p>
            </w:body></w:document>"""
        // numId 1 points to abstractNum 0, whose level 0 is decimal. Both list paragraphs use
        // numId 1 at level 0, so they are counted on as "1. " and then "2. ".
        val numbering = """<w:numbering><w:abstractNum w:abstractNumId="0"><w:lvl w:ilvl="0"><w:numFmt w:val="decimal"/></w:lvl></w:abstractNum>
            <w:num w:numId="1"><w:abstractNumId w:val="0"/></w:num></w:numbering>"""

        val result = parse(docx(document, numbering), "report.docx", FileKind.Docx)

        val payload = (result as Result.Success<*>).value as FilePayload
        assertEquals("report.docx", payload.filename)
        assertEquals(FileKind.Docx, payload.kind)
        assertEquals("Quarterly report & plan\nSales grew\nCosts fell", payload.parsedText)
        // Each list marker is a one-character span at the start of its item, carrying the number
        // text. The number itself is not part of parsedText.
        assertTrue(payload.formatSpans.toString(), StyleRange(0, 9, TextFormat.BOLD) in payload.formatSpans)
        assertTrue(payload.formatSpans.toString(), StyleRange(24, 25, TextFormat.LIST_MARKER, "1. ") in payload.formatSpans)
        assertTrue(payload.formatSpans.toString(), StyleRange(35, 36, TextFormat.LIST_MARKER, "2. ") in payload.formatSpans)
    }

    @Test
    fun docxWithoutADocumentPartGivesEmptyText() {
        // With documentXml null the archive has only [Content_Types].xml. The parser still returns
        // Success with an empty string, not Failure.
        val result = parse(docx(null), "empty.docx", FileKind.Docx)

        assertEquals("", ((result as Result.Success<*>).value as FilePayload).parsedText)
    }

    @Test
    fun pdfGivesItsLinesWithABoldHeading() {
        val pdf = pdf("Essay", "Machines wrote this sentence.")

        // The heading becomes its own line, and its 18-point bold font yields both a BOLD span and
        // a HEADING span over the same five characters of "Essay".
        val result = parse(pdf, "essay.pdf", FileKind.Pdf)

        val payload = (result as Result.Success<*>).value as FilePayload
        assertEquals("Essay\nMachines wrote this sentence.", payload.parsedText)
        assertTrue(payload.formatSpans.toString(), StyleRange(0, 5, TextFormat.BOLD) in payload.formatSpans)
        assertTrue(payload.formatSpans.toString(), StyleRange(0, 5, TextFormat.HEADING) in payload.formatSpans)
    }

    @Test
    fun aKindWithoutParserFails() {
        // An empty byte array is enough, since the failure comes from the kind and not from the
        // content.
        val result = parse(ByteArray(0), "photo.png", FileKind.Image)

        assertTrue(result is Result.Failure)
    }

    /** Documents made as a word processor and a PDF writer make them; the AI detector's screen test picks them too. */
    companion object {
        /**
         * Writes the entries in this order: a minimal [Content_Types].xml, then word/document.xml
         * and word/numbering.xml, each only when given. use closes the ZipOutputStream, which
         * finishes the archive, before the bytes are read out.
         */
        fun docx(documentXml: String?, numberingXml: String? = null): ByteArray {
            val out = ByteArrayOutputStream()
            ZipOutputStream(out).use { zip ->
                zip.putNextEntry(ZipEntry("[Content_Types].xml"))
                zip.write("<Types/>".toByteArray())
                documentXml?.let {
                    zip.putNextEntry(ZipEntry("word/document.xml"))
                    zip.write(it.toByteArray())
                }
                numberingXml?.let {
                    zip.putNextEntry(ZipEntry("word/numbering.xml"))
                    zip.write(it.toByteArray())
                }
            }
            return out.toByteArray()
        }

        /** A one-page PDF: a bold heading, then a line of body text. */
        fun pdf(heading: String, line: String): ByteArray {
            // The Android PDFBox port is initialised with the test application before any document
            // is built.
            PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication())
            return PDDocument().use { document ->
                val page = PDPage()
                document.addPage(page)
                // The content stream must be closed, as use does here, before document.save, or
                // the page's drawing is not complete.
                PDPageContentStream(document, page).use { content ->
                    content.beginText()
                    content.setFont(PDType1Font.HELVETICA_BOLD, 18f)
                    // The heading starts at 72, 700. The offset of 0, -30 is relative to that
                    // line's start, so the body text lands 30 units lower, on its own line.
                    content.newLineAtOffset(72f, 700f)
                    content.showText(heading)
                    content.setFont(PDType1Font.HELVETICA, 12f)
                    content.newLineAtOffset(0f, -30f)
                    content.showText(line)
                    content.endText()
                }
                // The bytes are taken inside use, before the document is closed.
                ByteArrayOutputStream().also { document.save(it) }.toByteArray()
            }
        }
    }
}
