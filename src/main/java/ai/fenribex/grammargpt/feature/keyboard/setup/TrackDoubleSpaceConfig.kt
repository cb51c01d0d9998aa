/*
 * Stores the double-space-period choice before sending a "keyboard_config_double_space" event. The
 * event's "value" is "ON" or "OFF", next to the pair from premiumParam("is_premium").
 */
package ai.fenribex.grammargpt.feature.keyboard.setup

import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardSettingHelper
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.premiumParam

internal suspend fun trackDoubleSpaceConfig(isChecked: Boolean) {
    KeyboardSettingHelper.setDoubleSpacePeriod(isChecked)
    val value = if (isChecked) "ON" else "OFF"
    Analytics.trackEvent(AnalyticsEvent("keyboard_config_double_space", mapOf("value" to value, premiumParam("is_premium"))))
}
