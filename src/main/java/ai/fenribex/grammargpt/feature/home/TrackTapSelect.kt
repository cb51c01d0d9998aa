package ai.fenribex.grammargpt.feature.home

import unnamed.AnalyticsEvent
import unnamed.Analytics
import unnamed.getEndpointParams

internal fun FeatureHomeFragment.trackTapSelect() {
        // Params come from the view model's current endpoint at tap time.
        val selectedEndpoint = viewModel.currentEndpoint
        Analytics.trackEvent(
            AnalyticsEvent(
                "tap_select",
                selectedEndpoint.getEndpointParams("page_name")
            )
        )
    }
