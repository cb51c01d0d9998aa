/*
 * When invoked, logs a screen view for the page screen that PageScreen.fromEndpoint maps the given
 * endpoint to.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.AnalyticsLogger

class TrackEndpointAction(private val endpoint: Endpoint) : () -> Unit {
    override fun invoke() {
        AnalyticsLogger.logScreen(PageScreen.fromEndpoint(endpoint))
    }
}
