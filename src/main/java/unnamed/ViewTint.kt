package unnamed

import android.content.res.ColorStateList
import android.view.View
import androidx.core.view.ViewCompat

/** Tints the backgrounds of the views with one colour. */
fun setTint(color: Int, vararg views: View) {
    views.forEach { ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(color)) }
}

fun View.setSelectedState(selected: Boolean) {
    isSelected = selected
}
