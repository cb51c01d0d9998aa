/*
 * Converts the given spans to JSON and passes them to the page's DocViewer.highlight function.
 * Each span is tagged with kind "ai", and the script's result goes to a JsResultCallback.
 */
package ai.fenribex.grammargpt.feature.aidetector.result.compose

import ai.fenribex.grammargpt.core.ui.docviewer.DocumentWebView
import ai.fenribex.grammargpt.feature.aidetector.input.DocumentViewer
import org.json.JSONArray
import org.json.JSONObject
import unnamed.DispatchLambda
import unnamed.HighlightSpan
import unnamed.JsResultCallback

internal object HighlightDocumentSpans {
    suspend operator fun invoke(viewer: DocumentViewer, spans: ArrayList<HighlightSpan>) {
        val dispatchLambda = DispatchLambda(8)
        val jsonArray = JSONArray()
        for (highlightSpan in spans) {
            // Id, start and end are copied unchanged, so id 3 spanning 10 to 25 becomes
            // {"id":3,"start":10,"end":25,"kind":"ai"}. An empty list sends "[]".
            jsonArray.put(JSONObject().put("id", highlightSpan.id).put("start", highlightSpan.start).put("end", highlightSpan.end).put("kind", "ai"))
        }
        val sb = StringBuilder()
        sb.append("DocViewer.highlight(")
        // The array is serialised and then quoted, so the script receives a JavaScript string
        // literal rather than an array literal.
        sb.append(JSONObject.quote(jsonArray.toString()))
        sb.append(")")
        val script = sb.toString()
        val documentWebView = viewer.webView as DocumentWebView
        documentWebView.evaluateJavascript(script, JsResultCallback(dispatchLambda, 1))
    }
}
