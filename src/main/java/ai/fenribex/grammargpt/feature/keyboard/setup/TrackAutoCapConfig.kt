/*
 * Saves the auto-capitalization choice first. Then it sends a "keyboard_config_auto_cap" event
 * whose "value" is "ON" for true or "OFF" for false, together with the premiumParam("is_premium")
 * pair.
 */
package ai.fenribex.grammargpt.feature.keyboard.setup

import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardSettingHelper
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.premiumParam

internal suspend fun trackAutoCapConfig(isChecked: Boolean) {
    KeyboardSettingHelper.setAutoCapitalization(isChecked)
    val value = if (isChecked) "ON" else "OFF"
    Analytics.trackEvent(AnalyticsEvent("keyboard_config_auto_cap", mapOf("value" to value, premiumParam("is_premium"))))
}
