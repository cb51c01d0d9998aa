package ai.fenribex.grammargpt.feature.aidetector.result.compose

import ai.fenribex.grammargpt.core.ui.docviewer.DocumentWebView
import ai.fenribex.grammargpt.feature.aidetector.input.AnalyticsEvent

internal object EnableDocumentZoom {
    suspend operator fun invoke(analyticsEvent: AnalyticsEvent) {
        // The cast throws if the event's webView is not a DocumentWebView.
        val documentWebView = analyticsEvent.webView as DocumentWebView
        documentWebView.settings.setSupportZoom(true)
        documentWebView.settings.setBuiltInZoomControls(true)
        // Zoom stays on through the built-in gestures, but the on-screen zoom buttons are hidden.
        documentWebView.settings.setDisplayZoomControls(false)
        documentWebView.touchGesturesEnabled = true
    }
}
