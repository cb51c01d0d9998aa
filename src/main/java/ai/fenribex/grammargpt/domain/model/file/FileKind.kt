package ai.fenribex.grammargpt.domain.model.file

/**
 * The kinds of file the document import accepts, each with the MIME types the system picker is
 * asked for and the file name extensions that identify it.
 */
enum class FileKind(val mimeTypes: List<String>, val extensions: List<String>) {
    Pdf(listOf("application/pdf"), listOf("pdf")),
    Doc(listOf("application/msword"), listOf("doc")),
    Docx(listOf("application/vnd.openxmlformats-officedocument.wordprocessingml.document"), listOf("docx")),
    Rtf(listOf("application/rtf", "text/rtf"), listOf("rtf")),
    Txt(listOf("text/plain"), listOf("txt")),
    Image(listOf("image/jpeg", "image/png", "image/webp"), listOf("jpg", "jpeg", "png", "webp")),
}
