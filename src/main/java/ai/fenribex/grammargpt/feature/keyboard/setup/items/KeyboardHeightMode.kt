/*
 * Lists the keyboard height choices, with helpers that give each choice a localized label and
 * parse stored text back to a choice.
 */
package ai.fenribex.grammargpt.feature.keyboard.setup.items

import ai.fenribex.grammargpt.R
import android.content.Context

enum class KeyboardHeightMode {
    SHORT,
    NORMAL,
    TALL;
    companion object {
        fun getLabel(context: Context, type: KeyboardHeightMode): String {
            return when (type) {
                SHORT -> context.getString(R.string.text_short)
                NORMAL -> context.getString(R.string.text_normal)
                TALL -> context.getString(R.string.text_tall)
            }
        }

        fun parseHeightMode(value: String): KeyboardHeightMode {
            return try {
                KeyboardHeightMode.valueOf(value.uppercase())
            } catch (e: Exception) {
                // Case is ignored, so "tall" parses to TALL, while unmatched text such as "medium"
                // returns NORMAL instead of throwing.
                NORMAL
            }
        }
    }
}
