/*
 * Logs a "tap_select" analytics event with params that EndpointParamsBuilder builds from the view
 * model's current endpoint under the key page_name.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.EndpointParamsBuilder

internal fun FeatureHomeV2Fragment.trackTapSelect() {
    val endpoint = viewModel.endpoint
    val params = EndpointParamsBuilder.build(endpoint, "page_name")
    Analytics.trackEvent(AnalyticsEvent("tap_select", params))
}
