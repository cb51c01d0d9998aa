/*
 * Picks a document parser by file kind and runs it over an input stream. The extracted text and
 * spans are wrapped with the given file name and kind into a FilePayload, and any problem is
 * reported as a PageFailure rather than thrown.
 */
package ai.fenribex.grammargpt.data.repository

import ai.fenribex.grammargpt.domain.model.file.FileKind
import java.io.InputStream
import unnamed.DocumentParser
import unnamed.FilePayload
import unnamed.PageFailure
import unnamed.PageResult
import unnamed.PageSuccess

class FileParserRepositoryImpl(
    parsers: List<@JvmSuppressWildcards DocumentParser>,
) {

    /**
     * Built once from the injected list. If two parsers report the same kind, the later one in the
     * list wins.
     */
    private val parsersByKind: Map<FileKind, DocumentParser> = parsers.associateBy { it.kind }

    suspend fun parse(
        input: InputStream,
        fileName: String,
        kind: FileKind
    ): PageResult {
        // An unsupported kind fails before the stream is read, and the stream is closed here in
        // that case too.
        val parser = parsersByKind[kind]
            ?: return PageFailure(
                IllegalStateException("No parser registered for $kind")
            ).also { runCatching { input.close() } }
        return try {
            // use closes the stream after parsing, also when the parser throws. That exception
            // then reaches the catch below and becomes a PageFailure.
            input.use {
                val parsed = parser.parse(it)
                PageSuccess(
                    FilePayload(
                        fileName,
                        kind,
                        parsed.text,
                        parsed.spans
                    )
                )
            }
        } catch (t: Exception) {
            PageFailure(t)
        }
    }
}
