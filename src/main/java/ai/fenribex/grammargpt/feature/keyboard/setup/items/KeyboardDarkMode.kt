/*
 * Lists the keyboard dark mode choices, with helpers that map each choice to a localized label and
 * parse stored text back to a choice.
 */
package ai.fenribex.grammargpt.feature.keyboard.setup.items

import ai.fenribex.grammargpt.R
import android.content.Context

enum class KeyboardDarkMode {
    ON, OFF, SYSTEM;

    companion object {
        fun getLabel(context: Context, type: KeyboardDarkMode): String {
            return when (type) {
                ON -> context.getString(R.string.text_on)
                OFF -> context.getString(R.string.text_off)
                SYSTEM -> context.getString(R.string.text_system)
            }
        }

        fun fromValue(value: String): KeyboardDarkMode {
            return try {
                KeyboardDarkMode.valueOf(value.uppercase())
            } catch (e: Exception) {
                // Case is ignored, so "on" gives ON, but unmatched text such as "dark" falls back
                // to SYSTEM.
                SYSTEM
            }
        }
    }
}
