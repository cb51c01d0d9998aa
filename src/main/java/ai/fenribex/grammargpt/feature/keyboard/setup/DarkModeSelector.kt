/*
 * Turns a mode string into a KeyboardDarkMode, sets the matching flags on KeyboardUiModeUtils,
 * stores an integer mode in its preferences and logs an analytics event. Only after that, and only
 * if the fragment reports the keyboard ready, does it call the fragment's onDarkModeSelected in a
 * coroutine. Because it is a function type, it can be passed wherever a (String) -> Unit callback
 * is expected.
 */
package ai.fenribex.grammargpt.feature.keyboard.setup

import ai.fenribex.grammargpt.feature.keyboard.setup.items.KeyboardDarkMode
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.EventParams
import unnamed.KeyboardUiModeUtils
import java.util.Locale

/**
 * Applies the dark-mode option (ON, OFF or SYSTEM) chosen on the keyboard setup screen.
 */
class DarkModeSelector(private val fragment: KeyboardSetupFragment) : (String) -> Unit {

    override fun invoke(param: String) {
        // If the fragment has no context, nothing is saved, logged or called back.
        val ctx = fragment.context ?: return
        // Unknown values fall back to following the system
        val darkMode = try {
            // Locale.ROOT keeps the uppercasing independent of the device language, so "off" maps
            // to OFF.
            KeyboardDarkMode.valueOf(param.uppercase(Locale.ROOT))
        } catch (e: Exception) {
            KeyboardDarkMode.SYSTEM
        }
        when (darkMode) {
            KeyboardDarkMode.ON, KeyboardDarkMode.OFF -> {
                val isDark = darkMode == KeyboardDarkMode.ON
                val preferences = KeyboardUiModeUtils.getPreferences(ctx)
                // When no preferences are available, the flags stay as they were, but the event
                // below is still logged and the callback still runs.
                if (preferences != null) {
                    KeyboardUiModeUtils.isDefaultUiMode = false
                    KeyboardUiModeUtils.isLargeUiMode = isDark
                    // 1 = light, 2 = dark
                    preferences.edit().putInt("INT_KEYBOARD_UI_MODE", if (isDark) 2 else 1).apply()
                }
            }
            KeyboardDarkMode.SYSTEM -> {
                val preferences = KeyboardUiModeUtils.getPreferences(ctx)
                if (preferences != null) {
                    KeyboardUiModeUtils.isDefaultUiMode = true
                    KeyboardUiModeUtils.isLargeUiMode = false
                    // -1 = follow the system
                    preferences.edit().putInt("INT_KEYBOARD_UI_MODE", -1).apply()
                }
            }
        }
        // The parsed name is logged, so an unrecognised input such as "dim" is recorded as SYSTEM.
        Analytics.logEvent(
            AnalyticsEvent(
                "keyboard_config_mode",
                mapOf("value" to darkMode.name, EventParams.premiumStatus("is_premium"))
            )
        )
        // Launching in the fragment's lifecycleScope ties the callback to the fragment's
        // lifecycle, so it is cancelled once that lifecycle is destroyed.
        if (fragment.checkKeyboardReady()) {
            fragment.lifecycleScope.launch {
                fragment.onDarkModeSelected()
            }
        }
    }
}
