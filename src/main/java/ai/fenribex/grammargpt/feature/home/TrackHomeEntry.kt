/*
 * Sends a home_entry analytics event with no parameters.
 */
package ai.fenribex.grammargpt.feature.home

import unnamed.Analytics
import unnamed.AnalyticsEvent

fun FeatureHomeFragment.trackHomeEntry() {
    Analytics.trackEvent(AnalyticsEvent("home_entry", emptyMap()))
}
