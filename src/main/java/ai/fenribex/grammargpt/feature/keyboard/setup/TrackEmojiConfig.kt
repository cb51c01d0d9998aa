/*
 * Saves the emoji suggestion choice and then reports it as a "keyboard_config_emoji" event, with
 * "value" set to "ON" or "OFF" plus the premium pair.
 */
package ai.fenribex.grammargpt.feature.keyboard.setup

import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardSettingHelper
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.premiumParam

internal suspend fun trackEmojiConfig(isChecked: Boolean) {
    KeyboardSettingHelper.setSuggestEmoji(isChecked)
    val value = if (isChecked) "ON" else "OFF"
    Analytics.trackEvent(AnalyticsEvent("keyboard_config_emoji", mapOf("value" to value, premiumParam("is_premium"))))
}
