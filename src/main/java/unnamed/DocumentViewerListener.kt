/*
 * Listener for document viewer events. Every method has an empty default, so implementers override
 * only the events they need.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.docviewer.DocumentError

interface DocumentViewerListener {
    fun onDocumentInfo(documentInfo: DocumentInfo) {}
    fun onPageChanged(page: Int) {}
    fun onPageLoaded(page: Int) {}
    fun onDocumentError(error: DocumentError, message: String) {}
    fun onZoomChanged(zoomLevel: Int) {}
    fun onScrollChanged(x: Int, y: Int) {}
}
