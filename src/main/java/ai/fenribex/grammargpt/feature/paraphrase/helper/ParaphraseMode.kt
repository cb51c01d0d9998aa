/*
 * Maps each paraphrase mode to its position in the localized mode list and to a fixed name string,
 * and turns a displayed label back into a mode.
 */
package ai.fenribex.grammargpt.feature.paraphrase.helper

import ai.fenribex.grammargpt.R
import android.content.Context

enum class ParaphraseMode(val index: Int, val value: String) {
    STANDARD(0, "Standard"),
    COPY_WRITER(1, "Copywriter"),
    LEGAL_PROFESSIONAL(2, "Legal_Professional"),
    STUDENT(3, "Student"),
    CONTENT_CREATOR(4, "Content_Creator");

    companion object {
        // Matches the displayed label against the localized mode list; unknown labels fall back to STANDARD
        fun fromLocalizedName(context: Context, value: String): ParaphraseMode {
            val list = context.resources.getStringArray(R.array.paraphrase_select_mode)
            val index = list.indexOfFirst { value.equals(it, ignoreCase = true) }
            // A label matching no entry gives index -1, which no mode holds; for example, a match
            // at position 2 gives LEGAL_PROFESSIONAL.
            return ParaphraseMode.values().firstOrNull { it.index == index } ?: STANDARD
        }
    }
}
