/*
 * Reads the saved keyboard size, falling back to NORMAL when the value is missing or reading
 * throws, then applies it.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import co.solvaza.library.extension.getPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun KeyboardIME.loadKeyboardSize() {
    val size = try {
        val prefs = purchaseManager.context.getPreferences()
        prefs.getString(
            SharedPreferenceKey.STRING_KEYBOARD_CONFIG_SIZE.name,
            "NORMAL"
        ) ?: "NORMAL"
    } catch (_: Exception) {
        "NORMAL"
    }

    // Apply sizing and rebuild keyboard layouts.
    withContext(Dispatchers.Main) {
        // Runs on Main because applying the size replaces the current keyboard and preloads
        // layouts.
        applyKeyboardSize(size)
    }
}
