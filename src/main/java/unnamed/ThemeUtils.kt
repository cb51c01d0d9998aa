package unnamed

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.android.gmkeyboard.R
import com.android.gmkeyboard.utils.KeyboardDarkModeUtils

/** Keyboard colours for the light and the dark theme. */
object ThemeUtils {
    /** The keyboard's own UI mode setting: dark, light, or following the system's night mode. */
    fun isDarkTheme(context: Context): Boolean =
        if (KeyboardDarkModeUtils.isFollowSystem(context)) {
            context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        } else {
            KeyboardDarkModeUtils.isDarkMode(context)
        }

    private fun color(context: Context, light: Int, dark: Int) =
        ContextCompat.getColor(context, if (isDarkTheme(context)) dark else light)

    fun getTextColor(context: Context) = color(context, R.color.keyboard_text_primary, R.color.keyboard_text_primary_dark)

    fun getSecondaryTextColor(context: Context) = color(context, R.color.keyboard_description_color, R.color.keyboard_description_color_dark)

    /** Colour of the letter keys' face, and of the icon on the enter key. */
    fun getActionColor(context: Context) = color(context, R.color.keyboard_bg_normal_color, R.color.keyboard_button_primary_dark)

    /** Colour of the function keys' face (shift, delete, mode change, emoji). */
    fun getFunctionKeyColor(context: Context) = color(context, R.color.keyboard_bg_attribute_color, R.color.keyboard_bg_attribute_color_dark)

    fun getSurfaceColor(context: Context) = color(context, R.color.keyboard_button_primary, R.color.keyboard_button_primary_dark)

    fun getShadowColor(context: Context) = color(context, R.color.keyboard_bg_normal_stroke_color, R.color.keyboard_bg_item_grey_dark)

    fun getEnterKeyColor(context: Context) = color(context, R.color.keyboard_bg_action_color, R.color.keyboard_bg_action_color_night)

    fun tint(drawable: Drawable?, color: Int) {
        drawable?.let { DrawableCompat.setTint(it.mutate(), color) }
    }
}
