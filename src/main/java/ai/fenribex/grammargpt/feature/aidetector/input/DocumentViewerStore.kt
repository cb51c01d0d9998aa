/*
 * Keeps at most one active and one spare WebView document viewer and loads one file attachment
 * into them. openAttachment reuses the active viewer for the same attachment id, then takes the
 * spare, then builds a new viewer. It feeds the viewer a content URI or, for Doc files, HTML
 * converted in the scope. Results and errors go through sink, tagged with the attachment id.
 */
package ai.fenribex.grammargpt.feature.aidetector.input

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.docviewer.DocumentError
import ai.fenribex.grammargpt.domain.model.file.FileKind
import ai.fenribex.grammargpt.domain.usecase.file.ConvertDocToHtmlUseCase
import android.content.Context
import android.content.MutableContextWrapper
import androidx.core.content.ContextCompat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.Failure2
import unnamed.FileAttachment

/** In-process cache for WebView viewers + UseCase + scope + sink for per-attachment doc loading. */
class DocumentViewerStore(
    val scope: CoroutineScope,
    val convertDocToHtml: ConvertDocToHtmlUseCase,
    val sink: (FileImportResult) -> Unit,
) {
    /** Currently attached viewer, keyed by [DocumentViewer.key] (attachment id). */
    var activeViewer: DocumentViewer? = null

    /** Spare viewer, reused when a new attachment needs a viewer. */
    var spareViewer: DocumentViewer? = null

    var cachedViewer: DocumentViewer? = null

    var loadJob: Job? = null
    var renderJob: Job? = null
    var convertJob: Job? = null

    /** Destroys the viewers: the attachment they showed is gone. */
    fun release() {
        // Cancels the conversion first, so it cannot fill a viewer that is about to be destroyed.
        convertJob?.cancel()
        activeViewer?.destroy()
        activeViewer = null
        spareViewer?.destroy()
        spareViewer = null
    }

    fun openAttachment(attachment: FileAttachment, context: Context): DocumentViewer {
        val key = attachment.id

        // The same attachment id returns the viewer as it is, keeping its document and callback.
        val cached = activeViewer?.takeIf { it.key == key }
        if (cached != null) return cached

        // A viewer for a different attachment is destroyed, so only one stays active.
        activeViewer?.destroy()

        // Reuse a spare viewer. Only create a new one if no spare is available.
        val viewer = spareViewer?.also { it.key = key; spareViewer = null }
            ?: run {
                val applicationContext = context.applicationContext
                // Keep the default locale that was in effect before the WebView was created.
                val locale = Locale.getDefault()
                DocumentViewer(key, applicationContext, MutableContextWrapper(applicationContext)).also {
                    it.webView.localeToKeep = locale
                    Locale.setDefault(locale)
                }
            }

        viewer.webView.pageBorderColor =
            ContextCompat.getColor(context, R.color.result_sheet_bg)
        viewer.webView.highlightLineColor =
            ContextCompat.getColor(context, R.color.violet_bright)

        // Binds this viewer's events to the attachment id.
        viewer.callback = DocumentViewerCallback(this, key, viewer)

        val uri = attachment.contentUri
        // With no URI, the failure is sent but the viewer still becomes active and is returned.
        if (uri == null) {
            sink(DocumentFailure(DocumentError.Failed, attachment.id))
        }
        if (uri != null) {
            when (attachment.payload.kind) {
                // Kept in convertJob so release can cancel the conversion.
                FileKind.Doc -> convertJob = scope.launch {
                    val html = context.contentResolver.openInputStream(uri)?.let { input ->
                        convertDocToHtml(input)
                    }
                    // Discard if viewer was evicted before conversion finished
                    if (activeViewer !== viewer) return@launch
                    // Null means the input stream could not be opened; it is reported as
                    // Corrupted, the same as a failed conversion.
                    when (html) {
                        is ai.fenribex.grammargpt.domain.model.Result.Success -> viewer.webView.apply {
                            documentData = (html.value as String).toByteArray(Charsets.UTF_8)
                            documentUri = null
                            // Opens at once when a load is pending; otherwise it only records the
                            // name.
                            if (pendingLoad) openDocument("html") else documentName = "html"
                        }

                        is Failure2, null ->
                            sink(
                                DocumentFailure(
                                    DocumentError.Corrupted,
                                    attachment.id
                                )
                            )
                    }
                }

                else -> {
                    // Non-Doc kinds load from the URI, and documentData is cleared so an older
                    // HTML buffer is not used.
                    viewer.webView.apply {
                        documentUri = uri
                        documentData = null
                        // The document name is the kind's name in lowercase.
                        val fileName = attachment.payload.kind.name.lowercase()
                        if (pendingLoad) openDocument(fileName) else documentName = fileName
                    }
                }
            }
        }

        // Also runs when the URI is missing.
        activeViewer = viewer
        return viewer
    }
}
