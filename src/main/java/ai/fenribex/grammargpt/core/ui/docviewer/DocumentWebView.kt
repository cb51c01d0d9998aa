/*
 * Hosts a document viewer page inside a WebView and connects it to native code. Construction
 * enables JavaScript, blocks file and content access, installs a client and a JavaScript bridge
 * named AndroidBridge, then loads the viewer page. Later, openDocument drives that page by writing
 * two colors into CSS variables and calling DocViewer.open. Scroll changes go to the listener, and
 * touches can also feed a gesture detector that shares the view's zoom animator. The callback
 * fields and postToHandler are public so the client, bridge and gesture listener, each given this
 * view, can use them.
 */
package ai.fenribex.grammargpt.core.ui.docviewer

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.webkit.WebView
import org.json.JSONObject
import unnamed.DocumentGestureListener
import unnamed.DocumentInfo
import unnamed.DocumentJsBridge
import unnamed.DocumentViewerListener
import unnamed.DocumentWebViewClient
import java.util.Locale

class DocumentWebView(
    context: Context,
    attrs: AttributeSet?,
) : WebView(context, attrs) {

    var listener: DocumentViewerListener? = null

    var documentUri: Uri? = null
    var documentData: ByteArray? = null
    var documentName: String? = null
    var pendingLoad = false

    var localeToKeep: Locale? = null

    /** When true, touch events are also passed to the gesture detector. */
    var touchGesturesEnabled = false
    val mainHandler = Handler(Looper.getMainLooper())
    var zoomAnimator: ValueAnimator? = null

    /** What the page reports through AndroidBridge, each run on the main thread. */
    var onProgress: ((Int) -> Unit)? = null
    var onReady: ((DocumentInfo) -> Unit)? = null
    var onPage: ((Int, Int) -> Unit)? = null
    var onError: ((DocumentError, String) -> Unit)? = null
    var onSentenceClick: ((String) -> Unit)? = null
    var onLoaded: (() -> Unit)? = null

    /** Colors written into CSS variables before a document is opened. */
    var pageBorderColor = 0xFFFFFFFF.toInt()
    var highlightLineColor = 0xFFFF00FF.toInt()

    init {
        settings.apply {
            javaScriptEnabled = true
            setAllowFileAccess(false)
            setAllowContentAccess(false)
            setSupportZoom(false)
        }
        setBackgroundColor(Color.TRANSPARENT)
        webViewClient = DocumentWebViewClient(this)
        addJavascriptInterface(DocumentJsBridge(this), "AndroidBridge")
        // The page loads from a fixed URL, so openDocument only works once this page's scripts
        // have defined DocViewer.
        loadUrl("https://docviewer.local/index.html")
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // The vertical scroll offset t is what gets passed on; the horizontal offset is ignored.
        listener?.onZoomChanged(t)
    }

    private val gestureDetector = GestureDetector(context, DocumentGestureListener(this, 0))

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (touchGesturesEnabled) {
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                // A new touch stops any running zoom animation so it does not fight the gesture
                // that follows.
                zoomAnimator?.cancel()
            }
            gestureDetector.onTouchEvent(event)
        }
        // The detector's return value is ignored, and WebView still handles every touch for its
        // own scrolling.
        return super.onTouchEvent(event)
    }

    fun openDocument(name: String) {
        // Masking drops the alpha byte so the result is a six-digit CSS color, e.g. 0xFFFF00FF
        // becomes "#FF00FF".
        val pb = "#%06X".format(pageBorderColor and 0xFFFFFF)
        val hl = "#%06X".format(highlightLineColor and 0xFFFFFF)
        // The variables are set in the same script before open, so the page has the colors when it
        // renders. quote() makes the name a JavaScript string literal, so quotes inside it cannot
        // break the script.
        evaluateJavascript(
            "document.documentElement.style.setProperty('--page-border','$pb');" +
            "document.documentElement.style.setProperty('--hl-line','$hl');" +
            "DocViewer.open(${JSONObject.quote(name)})",
            null
        )
    }

    fun postToHandler(block: () -> Unit) {
        mainHandler.post(block)
    }

}
