/*
 * Drives DocumentWebView's own WebViewClient directly. It asks the client for the viewer page and
 * the document on the docviewer.local host and checks that other hosts are not intercepted. It
 * then fires onPageFinished and inspects the last JavaScript the view evaluated. A minimal
 * WebResourceRequest is built by hand for each URL.
 */
package ai.fenribex.grammargpt.core.ui.docviewer

import android.app.Application
import android.net.Uri
import android.webkit.WebResourceRequest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The detector's document preview: the viewer page and the document come from the app, and a document chosen early opens once the page is ready. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocumentWebViewTest {
    /**
     * Describes a plain main-frame GET for url with no headers, no gesture and no redirect.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun servesPageAndDocument_andOpensPendingDocumentWhenPageIsReady() {
        val view = DocumentWebView(RuntimeEnvironment.getApplication(), null)
        // The view loads its viewer page during construction, with no call from the test.
        assertEquals("https://docviewer.local/index.html", shadowOf(view).lastLoadedUrl)
        val client = shadowOf(view).webViewClient

        val page = client.shouldInterceptRequest(view, request("https://docviewer.local/index.html"))!!
        assertEquals("text/html", page.mimeType)
        // The page served is the bundled viewer, recognised by the script object it defines.
        assertTrue(page.data.readBytes().toString(Charsets.UTF_8).contains("var DocViewer"))

        // Chosen before the page finished loading: only the name is kept.
        val html = "<p>Converted from a .doc</p>".toByteArray()
        view.documentData = html
        view.documentName = "html"
        // The document URL serves exactly the bytes set in documentData.
        assertArrayEquals(html, client.shouldInterceptRequest(view, request("https://docviewer.local/document"))!!.data.readBytes())
        // null tells the WebView to load that URL itself.
        assertNull(client.shouldInterceptRequest(view, request("https://example.com/x")))

        // 0xFF112233 is opaque ARGB, and the script below must carry it as #112233 with the alpha
        // dropped.
        view.pageBorderColor = 0xFF112233.toInt()
        client.onPageFinished(view, "https://docviewer.local/index.html")
        assertTrue(view.pendingLoad)
        val js = shadowOf(view).lastEvaluatedJavascript
        // The failure message prints the script, and the open call must come last, after the
        // border colour is set.
        assertTrue(js, js.contains("--page-border','#112233'") && js.endsWith("DocViewer.open(\"html\")"))
    }
}
