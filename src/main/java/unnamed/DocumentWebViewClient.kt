package unnamed

import ai.fenribex.grammargpt.core.ui.docviewer.DocumentWebView
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.ByteArrayInputStream

/**
 * Serves https://docviewer.local/: the viewer page from assets/docviewer/, and the document the
 * view holds at /document (its bytes, or what its content URI reads). No request leaves the device.
 */
class DocumentWebViewClient(private val view: DocumentWebView) : WebViewClient() {
    override fun shouldInterceptRequest(webView: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url
        if (url.host != "docviewer.local") return null
        val path = url.path.orEmpty().trimStart('/')
        return try {
            if (path == "document") {
                val stream = view.documentData?.let { ByteArrayInputStream(it) }
                    ?: view.documentUri?.let { view.context.contentResolver.openInputStream(it) }
                    ?: return WebResourceResponse("text/plain", "utf-8", 404, "Not Found", emptyMap(), ByteArrayInputStream(ByteArray(0)))
                WebResourceResponse("application/octet-stream", null, stream)
            } else {
                val mime = when (path.substringAfterLast('.')) {
                    "html" -> "text/html"
                    "js" -> "application/javascript"
                    "css" -> "text/css"
                    else -> "application/octet-stream"
                }
                WebResourceResponse(mime, "utf-8", view.context.assets.open("docviewer/$path"))
            }
        } catch (e: java.io.IOException) {
            WebResourceResponse("text/plain", "utf-8", 404, "Not Found", emptyMap(), ByteArrayInputStream(ByteArray(0)))
        }
    }

    /** The page is ready: a document chosen before it loaded opens now, later ones open at once. */
    override fun onPageFinished(webView: WebView, url: String?) {
        view.pendingLoad = true
        view.documentName?.let { view.openDocument(it) }
    }
}
