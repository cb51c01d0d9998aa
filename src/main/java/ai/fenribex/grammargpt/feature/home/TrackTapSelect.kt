/*
 * Sends a tap_select analytics event whose parameters AnalyticsParams.forEndpoint builds from the
 * view model's current endpoint under page_name.
 */
package ai.fenribex.grammargpt.feature.home

import unnamed.AnalyticsEvent
import unnamed.Analytics
import unnamed.AnalyticsParams

internal fun FeatureHomeFragment.trackTapSelect() {
        val selectedEndpoint = viewModel.currentEndpoint
        Analytics.trackEvent(
            AnalyticsEvent(
                "tap_select",
                AnalyticsParams.forEndpoint(selectedEndpoint, "page_name")
            )
        )
    }
