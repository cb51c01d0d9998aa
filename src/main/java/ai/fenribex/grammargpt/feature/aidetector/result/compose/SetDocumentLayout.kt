/*
 * Passes a width and height to the page's DocViewer.setLayout through a script, ignoring any value
 * the script returns.
 */
package ai.fenribex.grammargpt.feature.aidetector.result.compose

import ai.fenribex.grammargpt.core.ui.docviewer.DocumentWebView
import ai.fenribex.grammargpt.feature.aidetector.input.DocumentViewer

internal object SetDocumentLayout {
    suspend operator fun invoke(viewer: DocumentViewer, width: Int, height: Int) {
        val documentWebView = viewer.webView as DocumentWebView
        val sb = StringBuilder()
        sb.append("DocViewer.setLayout(")
        sb.append(width)
        sb.append(",")
        sb.append(height)
        // For 1080 by 1920 the script is DocViewer.setLayout(1080,1920,true). The sizes are not
        // checked, so zero or negative values pass through.
        sb.append(",true)")
        documentWebView.evaluateJavascript(sb.toString(), null)
    }
}
