/*
 * Passes a document viewer's events to the store's sink, each tagged with the attachment key. Page
 * changes and errors are sent at once. Document info is sent only after the viewer's script
 * returns the extracted text, which ExtractedTextCallback forwards.
 */
package ai.fenribex.grammargpt.feature.aidetector.input

import unnamed.DocumentInfo
import unnamed.DocumentViewerListener

import ai.fenribex.grammargpt.core.ui.docviewer.DocumentError

internal class DocumentViewerCallback(
    private val store: DocumentViewerStore,
    private val key: String,
    private val viewer: DocumentViewer,
) : DocumentViewerListener {

    override fun onDocumentInfo(info: DocumentInfo) {
        val onResult = ExtractedTextCallback(store, key, info)
        // The text is sent only when the script result comes back, so an extracted record can
        // arrive after other events.
        viewer.webView.evaluateJavascript("DocViewer.extractText()") { result -> onResult(result) }
    }

    override fun onPageChanged(page: Int) {
        store.sink(PageChanged(key, page))
    }

    override fun onDocumentError(error: DocumentError, message: String) {
        store.sink(DocumentFailure(error, key))
    }
}
