/*
 * Builds a DocViewer.scrollTo script call from a non-negative index and runs it in the viewer's
 * web view without waiting for a result.
 */
package ai.fenribex.grammargpt.feature.aidetector.result.compose

import ai.fenribex.grammargpt.core.ui.docviewer.DocumentWebView
import ai.fenribex.grammargpt.feature.aidetector.input.DocumentViewer

internal object ScrollDocumentToLine {
    suspend operator fun invoke(viewer: DocumentViewer, index: Int) {
        // Negative indices are dropped silently; index 12 yields the script
        // DocViewer.scrollTo(12,0.25).
        if (index >= 0) {
            val documentWebView = viewer.webView as DocumentWebView
            val sb = StringBuilder()
            sb.append("DocViewer.scrollTo(")
            sb.append(index)
            sb.append(",0.25)")
            documentWebView.evaluateJavascript(sb.toString(), null)
        }
    }
}
