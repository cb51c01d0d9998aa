/*
 * Saves the haptic feedback switch through KeyboardSettingHelper, then logs keyboard_config_haptic
 * with ON or OFF and the premium parameter.
 */
package ai.fenribex.grammargpt.feature.keyboard.setup

import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardSettingHelper
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.premiumParam

internal suspend fun trackHapticFeedbackConfig(isChecked: Boolean) {
    KeyboardSettingHelper.setHapticFeedback(isChecked)
    val value = if (isChecked) "ON" else "OFF"
    Analytics.trackEvent(AnalyticsEvent("keyboard_config_haptic", mapOf("value" to value, premiumParam("is_premium"))))
}
