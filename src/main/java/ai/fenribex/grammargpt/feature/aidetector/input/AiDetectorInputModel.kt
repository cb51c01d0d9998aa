package ai.fenribex.grammargpt.feature.aidetector.input

import ai.fenribex.grammargpt.core.ui.docviewer.DocumentWebView
import android.content.Context
import android.content.MutableContextWrapper
import unnamed.DocumentViewerListener

/** What the user (and the document viewer) does on the AI detector's input screen. */
interface AiDetectorInputAction

/** The viewer shows [page] of the file [id]. */
data class PageChanged(val id: String, val page: Int) : AiDetectorInputAction

typealias FileImportResult = AiDetectorInputAction
typealias DocumentFailure = unnamed.ExtractionFailed
typealias ExtractedFileRecord = unnamed.TextExtracted
typealias UserMediaUploader = ai.fenribex.grammargpt.data.repository.UserMediaRepository

/** Whether the word credit was read: checks wait while Loading and retry the read after Failed. */
enum class CreditLoadState { Loading, Loaded, Failed }

/** A document viewer for the attachment [key]: its WebView, built on the application context. */
class DocumentViewer(var key: String, context: Context, host: MutableContextWrapper) {
    val webView = DocumentWebView(host, null)

    var callback: DocumentViewerListener?
        get() = webView.listener
        set(value) {
            webView.listener = value
        }

    fun destroy() {
        webView.listener = null
        webView.destroy()
    }
}
