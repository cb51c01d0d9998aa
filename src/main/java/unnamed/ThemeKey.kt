/*
 * Combines a theme and a style id into a value key with a short toString.
 */
package unnamed

import android.content.res.Resources

data class ThemeKey(val theme: Resources.Theme, val styleId: Int) {
    override fun toString(): String = "Key(theme=$theme, id=$styleId)"
}
