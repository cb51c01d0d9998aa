/*
 * Holds a file's name and kind, plus parsed text and format spans that default to empty.
 */
package unnamed

import ai.fenribex.grammargpt.domain.model.file.FileKind

data class FilePayload(
    val filename: String,
    val kind: FileKind,
    val parsedText: String = "",
    val formatSpans: List<FormatSpan> = emptyList(),
)
