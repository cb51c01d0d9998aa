package ai.fenribex.grammargpt.feature.keyboard.setup

import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardSettingHelper
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.premiumParam

internal suspend fun trackAutoCorrectConfig(isChecked: Boolean) {
    KeyboardSettingHelper.setAutoCorrectKeyboard(isChecked)
    // Reported as "ON" or "OFF", sent together with the pair from
    // premiumParam("is_premium").
    val value = if (isChecked) "ON" else "OFF"
    Analytics.trackEvent(AnalyticsEvent("keyboard_config_auto_correct", mapOf("value" to value, premiumParam("is_premium"))))
}
