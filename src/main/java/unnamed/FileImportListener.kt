package unnamed

import ai.fenribex.grammargpt.domain.model.file.FileKind
import android.graphics.Bitmap

/** What a file import reports to its screen, job by job. */
interface FileImportListener {
    fun onFileValidated(id: String, filename: String, kind: FileKind, thumbnail: Bitmap?, size: Long, path: String)

    fun onFileParsed(id: String, payload: FilePayload)

    fun onFileTooLarge(maxBytes: Long, size: Long, path: String, filename: String, kind: FileKind)

    fun onImportFailed(id: String)
}
