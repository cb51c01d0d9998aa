package unnamed

import android.content.Context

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

    /** A selected chip's background (the keyboard's action colour, under white text). */
    @JvmStatic
    fun selectedBackground(context: Context): Int = context.getActionColor()

    @JvmStatic
    fun unselectedBackground(context: Context): Int = context.getBackgroundColor()
}
