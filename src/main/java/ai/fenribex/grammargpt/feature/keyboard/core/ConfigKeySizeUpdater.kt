/*
 * Rebuilds the keyboard when the key-size setting read by ReadConfigSize differs from the size
 * last stored by CurrentConfigSizeLoader. Both reads run on the IO dispatcher, and the view work
 * runs on the calling context. The new height mode sets the key height, then replaces the settings
 * and the keyboards, and finally is persisted so that later runs find both values equal.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.feature.keyboard.setup.items.KeyboardHeightMode
import com.android.gmkeyboard.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.KeyboardConfig

class ConfigKeySizeUpdater(private val ime: KeyboardIME) {
    suspend fun run() {
        val configSize = withContext(Dispatchers.IO) { ReadConfigSize(ime) }
        val currentConfig = withContext(Dispatchers.IO) { CurrentConfigSizeLoader(ime).invoke() }
        // Equal strings skip all work, and a missing stored value compares as "NORMAL".
        if (configSize != currentConfig) {
            val height = KeyboardHeightMode.parseHeightMode(configSize)
            val newKeyHeight = KeyboardIME.keyHeightFor(ime, height)
            ime.settings = KeyboardConfig(keyHeight = newKeyHeight)
            // The cache and the current keyboard are dropped before preloading, so no keyboard
            // built at the old key height is reused.
            ime.keyboardCache.clear()
            ime.keyboard = null
            ime.preloadKeyboards(ime.settings, ime.imeOptions)
            // Mode 1 gives symbols, 2 shifted symbols and 3 numbers; any other mode, such as 0,
            // gives QWERTY letters.
            val layout = when (ime.keyboardMode) {
                2 -> R.xml.keys_symbols_shift
                3 -> R.xml.keys_number
                1 -> R.xml.keys_symbols
                else -> R.xml.keys_letters_qwerty
            }
            ime.keyboard = ime.getOrCreateKeyboard(layout, ime.imeOptions, ime.settings)
            ime.updateKeyboardView()
            if (android.os.Build.VERSION.SDK_INT >= 34) {
                // Posted to run later, and only while the root exists and the input view is shown;
                // the window is hidden and shown again.
                ime.binding?.root?.post {
                    if (ime.binding?.root != null && ime.isInputViewShown) {
                        if (android.os.Build.VERSION.SDK_INT >= 34) {
                            ime.requestHideSelf(0)
                        }
                        ime.requestShowSelf(0)
                    }
                }
            }


            withContext(Dispatchers.IO) { PersistConfigSize(ime, height) }
            ime.layoutDirectStoreView()
        }
    }
}
