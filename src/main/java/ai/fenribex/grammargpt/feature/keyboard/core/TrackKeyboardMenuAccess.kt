/*
 * Sends a keyboard_menu_access analytics event tagged with the current strip type and premium
 * state, both read again on every call.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import unnamed.Analytics
import unnamed.AnalyticsEvent

/** Analytics for menu opened. */
internal suspend fun KeyboardIME.trackKeyboardMenuAccess() {
    // Only the strip type is taken from the context here.
    val (type) = resolveStripContext()
    val isPremium = getFreeUsageManager().isPremium()
    Analytics.trackEvent(
        AnalyticsEvent(
            eventName = "keyboard_menu_access",
            params = mapOf(
                "type" to type.value,
                "is_premium" to isPremium.toString()
            )
        )
    )
}
