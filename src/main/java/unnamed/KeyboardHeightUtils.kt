/*
 * Maps each keyboard height mode to its localized label and turns stored text back into a mode,
 * falling back to NORMAL when the text names no mode.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.keyboard.setup.items.KeyboardHeightMode
import android.content.Context

object KeyboardHeightUtils {
    fun getHeightModeLabel(context: Context, type: KeyboardHeightMode): String {
        return when(type){
            KeyboardHeightMode.SHORT -> context.getString(R.string.text_short)
            KeyboardHeightMode.NORMAL -> context.getString(R.string.text_normal)
            KeyboardHeightMode.TALL -> context.getString(R.string.text_tall)
        }
    }

    fun parseHeightMode(value: String): KeyboardHeightMode {
        return try {
            // uppercase() makes the match case-insensitive, so "tall" gives TALL, while any other
            // name throws and lands in the catch.
            KeyboardHeightMode.valueOf(value.uppercase())
        } catch (e: Exception){
            KeyboardHeightMode.NORMAL
        }
    }
}
