package unnamed

import android.content.res.ColorStateList
import android.view.View

/** Tints [view]'s background with [color]. */
fun applyBackgroundColor(color: Int, view: View) {
    view.backgroundTintList = ColorStateList.valueOf(color)
}
