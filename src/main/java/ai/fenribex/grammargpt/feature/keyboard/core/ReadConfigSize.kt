/*
 * Reads the keyboard config size from the preferences of the purchase manager's context, with
 * "NORMAL" returned when the value is missing or null, or when reading throws.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import co.solvaza.library.extension.ExtensionUtils

internal suspend fun ReadConfigSize(ime: KeyboardIME): String {
    val purchaseManager = ime.purchaseManager
    return try {
        ExtensionUtils.getPreferences(purchaseManager.context).getString(
            SharedPreferenceKey.STRING_KEYBOARD_CONFIG_SIZE.name,
            "NORMAL"
        ) ?: "NORMAL"
    } catch (exception: Exception) {
          "NORMAL"
    }
}
