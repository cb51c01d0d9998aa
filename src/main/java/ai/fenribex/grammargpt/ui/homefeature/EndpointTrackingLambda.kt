/*
 * Each invocation logs the analytics screen that matches the endpoint given at construction.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen

import unnamed.AnalyticsLogger

class EndpointTrackingLambda(private val endpoint: Endpoint) : () -> Unit {
    override fun invoke() {
        AnalyticsLogger.logScreen(PageScreen.fromEndpoint(endpoint))
    }
}
