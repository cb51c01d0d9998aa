/*
 * Receives calls from the page's JavaScript and forwards each one to the matching callback on
 * DocumentWebView. JavascriptInterface methods run on a background thread, so every method hands
 * its work to postToHandler. The callbacks are nullable and are read only when the posted block
 * runs, so unset ones are skipped.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.docviewer.DocumentError
import ai.fenribex.grammargpt.core.ui.docviewer.DocumentWebView
import android.webkit.JavascriptInterface
import org.json.JSONObject

internal class DocumentJsBridge(private val webView: DocumentWebView) {

    @JavascriptInterface
    fun onProgress(pct: Int) {
        webView.postToHandler {
            webView.onProgress?.invoke(pct)
        }
    }

    @JavascriptInterface
    fun onReady(json: String) {
        // Parsing happens before posting. A missing or non-numeric pages, chars or renderMs throws
        // JSONException, and then no onReady is posted.
        val obj = JSONObject(json)
        val info = DocumentInfo(
            pageCount = obj.getInt("pages"),
            chars = obj.getInt("chars"),
            renderMs = obj.getLong("renderMs")
        )
        webView.postToHandler {
            webView.onReady?.invoke(info)
        }
    }

    @JavascriptInterface
    fun onPage(page: Int, total: Int) {
        webView.postToHandler {
            webView.onPage?.invoke(page, total)
        }
    }

    @JavascriptInterface
    fun onError(code: String, message: String) {
        // Unknown codes fall back to Failed, and message passes through unchanged.
        val error = when (code) {
            "password" -> DocumentError.Password
            "no_text" -> DocumentError.NoText
            "corrupted" -> DocumentError.Corrupted
            else -> DocumentError.Failed
        }
        webView.postToHandler {
            webView.onError?.invoke(error, message)
        }
    }

    @JavascriptInterface
    fun onSentenceClick(id: String) {
        webView.postToHandler {
            webView.onSentenceClick?.invoke(id)
        }
    }

    @JavascriptInterface
    fun onLoaded() {
        webView.postToHandler {
            webView.onLoaded?.invoke()
        }
    }
}
