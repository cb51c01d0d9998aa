/*
 * Sends a page_access analytics event naming the current page and whether the user is premium.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import ai.fenribex.grammargpt.core.tracking.PageScreen
import unnamed.AnalyticsEvent
import unnamed.Analytics

internal fun FeatureHomeFragment.trackPageAccess(selectedEndpoint: Endpoint?) {
        // Email on V3 is reported as the email-reply page, checked against the view model's
        // current endpoint rather than selectedEndpoint.
        val pageScreen = if (viewModel.currentEndpoint == Endpoint.EMAIL && viewModel.featureVersion == FeatureVersion.V3) {
            PageScreen.EMAIL_REPLY
        } else {
            PageScreen.getPageScreen(selectedEndpoint)
        }
        val params = mutableMapOf<String, String>()
        // With no page found, page_name is left out of the event.
        pageScreen?.let { params["page_name"] = it.value }
        params["is_premium"] = MainApplication.instance.isPremiumUser.toString()
        Analytics.trackEvent(AnalyticsEvent("page_access", params))
    }
