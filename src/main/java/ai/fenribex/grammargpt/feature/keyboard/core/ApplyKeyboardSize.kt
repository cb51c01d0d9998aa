/*
 * Turns a stored size name into a key-height config, then clears cached keyboards and preloads
 * fresh layouts built with the new height.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.feature.keyboard.setup.items.KeyboardHeightMode
import unnamed.KeyboardConfig

fun KeyboardIME.applyKeyboardSize(size: String) {
    val mapped = KeyboardHeightMode.parseHeightMode(size)
    val keyHeight = keyHeightFor(mapped)
    val newConfig = KeyboardConfig(keyHeight)
    settings = newConfig
    keyboardCache.clear()
    keyboard = null
    preloadKeyboards(newConfig, this.imeOptions)
}
