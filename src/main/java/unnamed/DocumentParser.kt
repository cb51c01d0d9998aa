package unnamed

import ai.fenribex.grammargpt.domain.model.file.FileKind
import java.io.InputStream

/** Reads one [kind] of document into text with its format spans. */
interface DocumentParser {
    val kind: FileKind

    fun parse(stream: InputStream): FormattedText
}
