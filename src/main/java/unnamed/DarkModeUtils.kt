/*
 * Converts dark-mode choices from integer selections to AppDarkMode codes, and from modes to
 * localized labels.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.model.AppDarkMode
import android.content.Context

object DarkModeUtils {
    @JvmStatic
    fun toDarkModeCode(which: Int): Int {
        // Only 1 and 2 choose a fixed mode; -1 and any other value, e.g. 0, fall back to SYSTEM.
        return when (which) {
            -1 -> AppDarkMode.SYSTEM.code
            1 -> AppDarkMode.OFF.code
            2 -> AppDarkMode.ON.code
            else -> AppDarkMode.SYSTEM.code
        }
    }

    @JvmStatic
    fun getDarkModeLabel(context: Context, type: AppDarkMode): String {
        // The when covers all three modes with no else, so a new mode must get its own branch
        // here.
        return when (type) {
            AppDarkMode.ON -> context.getString(R.string.text_on)
            AppDarkMode.OFF -> context.getString(R.string.text_off)
            AppDarkMode.SYSTEM -> context.getString(R.string.text_system)
        }
    }
}
