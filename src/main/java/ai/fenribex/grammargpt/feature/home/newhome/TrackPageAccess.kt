/*
 * Sends a "page_access" analytics event for an endpoint, carrying whether the user is premium and,
 * when the endpoint maps to a page screen, its page name.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import unnamed.AppContextProvider
import unnamed.Analytics
import unnamed.AnalyticsEvent
import ai.fenribex.grammargpt.core.tracking.PageScreen

internal fun trackPageAccess(endpoint: Endpoint) {
    val pageScreen = PageScreen.fromEndpoint(endpoint)
    val params = LinkedHashMap<String, String>()
    // Endpoints without a page screen just omit page_name, while is_premium is always sent.
    pageScreen?.let { params.put("page_name", it.value) }
    params.put(
        "is_premium",
        AppContextProvider.getInstance()
            .isPremium()
            .toString()
    )
    Analytics.trackEvent(AnalyticsEvent("page_access", params))
}
