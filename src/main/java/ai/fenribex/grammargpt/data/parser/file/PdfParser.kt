package ai.fenribex.grammargpt.data.parser.file

import ai.fenribex.grammargpt.domain.model.file.FileKind
import com.tom_roush.pdfbox.pdmodel.PDDocument
import java.io.InputStream
import unnamed.DocumentParser
import unnamed.FormattedText
import unnamed.StyledTextStripper

/** Reads a PDF with pdfbox-android; PDFBoxResourceLoader must have been initialised. */
class PdfParser : DocumentParser {
    override val kind = FileKind.Pdf

    override fun parse(stream: InputStream): FormattedText =
        PDDocument.load(stream).use { document ->
            val stripper = StyledTextStripper()
            // getText drives the page callbacks that collect the styled lines.
            stripper.getText(document)
            stripper.buildText()
        }
}
