/*
 * Turns on zoom for the document viewer's web view while keeping its on-screen zoom buttons
 * hidden, and lets it accept touch gestures.
 */
package ai.fenribex.grammargpt.feature.aidetector.result.compose

import ai.fenribex.grammargpt.core.ui.docviewer.DocumentWebView
import ai.fenribex.grammargpt.feature.aidetector.input.DocumentViewer

internal object EnableDocumentZoom {
    suspend operator fun invoke(viewer: DocumentViewer) {
        // The cast throws if the viewer's webView is not a DocumentWebView.
        val documentWebView = viewer.webView as DocumentWebView
        documentWebView.settings.setSupportZoom(true)
        documentWebView.settings.setBuiltInZoomControls(true)
        // Built-in controls stay enabled for gesture zoom; only their visible buttons are
        // suppressed.
        documentWebView.settings.setDisplayZoomControls(false)
        documentWebView.touchGesturesEnabled = true
    }
}
