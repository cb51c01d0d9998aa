package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import com.android.gmkeyboard.R

/** Colours of the keyboard window and its loading view for the light or the dark theme. */
object KeyboardColors {
    private fun color(context: Context, isDarkMode: Boolean, light: Int, dark: Int) =
        ContextCompat.getColor(context, if (isDarkMode) dark else light)

    fun getBackgroundColor(context: Context, isDarkMode: Boolean) =
        color(context, isDarkMode, R.color.keyboard_background_primary, R.color.keyboard_background_primary_dark)

    fun getLoadingBackgroundColor(context: Context, isDarkMode: Boolean) = getBackgroundColor(context, isDarkMode)

    fun getPleaseWaitColor(context: Context, isDarkMode: Boolean) =
        color(context, isDarkMode, R.color.keyboard_description_color, R.color.keyboard_description_color_dark)

    /** The Cancel button's face. */
    fun getCancelColor(context: Context, isDarkMode: Boolean) =
        color(context, isDarkMode, R.color.keyboard_button_primary, R.color.keyboard_button_primary_dark)
}
