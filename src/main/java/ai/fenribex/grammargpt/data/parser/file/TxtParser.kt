/*
 * Reads the whole stream into one string, closing the reader, and returns it trimmed as
 * FormattedText.
 */
package ai.fenribex.grammargpt.data.parser.file

import ai.fenribex.grammargpt.domain.model.file.FileKind
import java.io.InputStream
import unnamed.DocumentParser
import unnamed.FormattedText

/** Reads a plain text file as UTF-8. */
class TxtParser : DocumentParser {
    override val kind = FileKind.Txt

    override fun parse(stream: InputStream): FormattedText =
        FormattedText(stream.bufferedReader().use { it.readText() }).trim()
}
