/*
 * Returns the value of the first WritingTone whose localized label equals option, or null.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.writing.WritingTone

import android.content.Context

object WritingToneLookup {
    fun findToneValue(context: Context, option: String): String? {
        return WritingTone.entries.firstOrNull {
            context.getString(it.stringRes) == option
        }?.value
    }
}
