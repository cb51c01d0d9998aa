package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.AnalyticsLogger
import unnamed.UnitResult
import unnamed.ZeroArgFunction

class TrackEndpointAction(private val endpoint: Endpoint) : ZeroArgFunction<UnitResult> {
    override fun invoke(): UnitResult {
        // Logs the screen for the endpoint captured at construction, not the currently selected
        // feature.
        AnalyticsLogger.logScreen(PageScreen.fromEndpoint(endpoint))
        return UnitResult
    }
}
