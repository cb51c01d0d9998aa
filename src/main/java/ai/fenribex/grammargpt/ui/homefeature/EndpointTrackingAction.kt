/*
 * Logs the page screen that matches the given endpoint to analytics each time this callback is
 * invoked.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.AnalyticsLogger

internal class EndpointTrackingAction(private val endpoint: Endpoint) : () -> Unit {
    override fun invoke() {
        track()
    }

    fun track() {
        AnalyticsLogger.log(PageScreen.forEndpoint(endpoint))
    }
}
