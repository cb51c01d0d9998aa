/*
 * Sends a keyboard_shown analytics event with the strip type, the premium state and, only for
 * highlighted text, the selected length.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.feature.keyboard.StripType
import unnamed.Analytics
import unnamed.AnalyticsEvent

/** Analytics for keyboard shown event. */
internal suspend fun KeyboardIME.trackKeyboardShown() {
    val (type, selectedLength) = resolveStripContext()
    // For any type other than TEXT_HIGHLIGHTED the length becomes null, so the selected_length key
    // is left out rather than sent.
    val length = if (type == StripType.TEXT_HIGHLIGHTED) selectedLength else null
    val isPremium = getFreeUsageManager().isPremium()
    val params = mutableMapOf("type" to type.value)
    if (length != null) {
        params["selected_length"] = length.toString()
    }
    params["is_premium"] = isPremium.toString()
    Analytics.trackEvent(AnalyticsEvent("keyboard_shown", params))
}
