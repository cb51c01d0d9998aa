/*
 * Sends a keyboard_strip_tap analytics event that pairs the tapped action's value with the current
 * strip type and premium state.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.feature.keyboard.KeyboardAction
import unnamed.Analytics
import unnamed.AnalyticsEvent

/** Analytics for strip action tapped. */
internal suspend fun KeyboardIME.trackKeyboardStripTap(action: KeyboardAction) {
    // Destructuring keeps only the strip type and ignores the selected length that the context
    // also carries.
    val (type) = resolveStripContext()
    val isPremium = getFreeUsageManager().isPremium()
    Analytics.trackEvent(
        AnalyticsEvent(
            eventName = "keyboard_strip_tap",
            params = mapOf(
                "action" to action.value,
                "type" to type.value,
                "is_premium" to isPremium.toString()
            )
        )
    )
}
