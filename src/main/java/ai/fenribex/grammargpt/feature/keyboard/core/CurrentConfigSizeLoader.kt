package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import co.solvaza.library.extension.ExtensionUtils

class CurrentConfigSizeLoader(private val ime: KeyboardIME) {
    suspend operator fun invoke(): String {
        val manager = ime.purchaseManager
        val key = SharedPreferenceKey.STRING_KEYBOARD_CURRENT_CONFIG_SIZE
        // Falls back to "NORMAL" when the value is missing or cannot be read
        return try {
            val preferences = ExtensionUtils.defaultPreferences(manager.context)
            // Stored under the key's name, so renaming the key makes earlier saved sizes
            // unreadable and the loader falls back.
            preferences.getString(key.name, "NORMAL") ?: "NORMAL"
        } catch (e: Exception) {
            "NORMAL"
        }
    }
}
