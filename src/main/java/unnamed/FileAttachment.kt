/*
 * Immutable description of an attached file, holding its payload, optional preview, upload state
 * and start time, size, URIs, page and word counts, and any DocumentError; optional details
 * default to empty, null or zero.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.docviewer.DocumentError
import android.graphics.Bitmap
import android.net.Uri

data class FileAttachment(
    val id: String,
    val payload: FilePayload,
    val previewBitmap: Bitmap? = null,
    val isUploading: Boolean,
    val uploadStartElapsedMs: Long = 0L,
    val sizeBytes: Long,
    val uri: String = "",
    val languageProbe: String = "",
    val contentUri: Uri? = null,
    val pageCount: Int = 0,
    val error: DocumentError? = null,
    val displayName: String? = null,
    val extractedWordCount: Int = 0,
)
