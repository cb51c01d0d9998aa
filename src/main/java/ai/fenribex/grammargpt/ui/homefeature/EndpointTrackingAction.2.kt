package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.AnalyticsLogger

/**
 * Logs the screen for the endpoint fixed at construction, not at call time.
 */
internal class EndpointTrackingAction(private val endpoint: Endpoint) : () -> Unit {
    override fun invoke() {
        track()
    }

    fun track() {
        AnalyticsLogger.logScreen(PageScreen.fromEndpoint(endpoint))
    }
}
