package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import com.android.gmkeyboard.R

/** The keyboard's colours for the current night mode (the KeyboardThemeColors functions). */
object ThemeColors {
    @JvmStatic
    fun isNightMode(context: Context): Boolean = context.isNightMode()

    @JvmStatic
    fun textColor(context: Context): Int = context.getPrimaryTextColor()

    @JvmStatic
    fun titleColor(context: Context): Int = context.getActionColor()

    @JvmStatic
    fun backgroundColor(context: Context): Int = context.getBackgroundColor()

    /** A selected chip's background (the keyboard's secondary green, under white text). */
    @JvmStatic
    fun selectedBackground(context: Context): Int = ContextCompat.getColor(
        context, if (context.isNightMode()) R.color.keyboard_secondary_green_dark else R.color.keyboard_secondary_green
    )

    @JvmStatic
    fun unselectedBackground(context: Context): Int = context.getBackgroundColor()
}
