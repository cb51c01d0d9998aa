/*
 * Writes the name of the chosen keyboard height mode under the current config size key, passing
 * the service's purchase manager to the preference writer.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.feature.keyboard.setup.items.KeyboardHeightMode
import unnamed.PreferenceWriter

internal suspend fun PersistConfigSize(ime: KeyboardIME, mode: KeyboardHeightMode) {
  val purchaseManager = ime.purchaseManager
  PreferenceWriter.put(purchaseManager, SharedPreferenceKey.STRING_KEYBOARD_CURRENT_CONFIG_SIZE, mode.name)
}
