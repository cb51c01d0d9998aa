/*
 * Three dark-mode choices, each with its own numeric code, with lookups from a stored number or a
 * name and a localized label for each choice.
 */
package ai.fenribex.grammargpt.core.common.model

import ai.fenribex.grammargpt.R
import android.content.Context

enum class AppDarkMode(val code: Int) {
    ON(1),
    OFF(0),
    SYSTEM(2);

    companion object {

        // Maps a stored night-mode value to an AppDarkMode code; unknown values map to SYSTEM
        fun mapToCode(value: Int) : Int {
            // A stored 2 gives ON's code 1 and a stored 1 gives OFF's code 0, so stored numbers
            // and codes differ.
            return when (value) {
                -1 -> SYSTEM.code
                1 -> OFF.code
                2 -> ON.code
                else -> SYSTEM.code
            }
        }

        fun fromValue(value: String): AppDarkMode {
            return try {
                // Any case matches, so "on" gives ON; other names fall back to SYSTEM.
                AppDarkMode.valueOf(value.uppercase())
            } catch (e: Exception) {
                SYSTEM
            }
        }

        fun getLabel(context: Context, type: AppDarkMode): String {
            return when (type) {
                ON -> context.getString(R.string.text_on)
                OFF -> context.getString(R.string.text_off)
                SYSTEM -> context.getString(R.string.text_system)
            }
        }
    }
}
