package unnamed

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.gone() {
    visibility = View.GONE
}

/** INVISIBLE: hidden but keeping its space. */
fun View.disappear() {
    visibility = View.INVISIBLE
}

/** VISIBLE when [isVisible], else GONE. */
fun View.visible(isVisible: Boolean = true) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

object ViewVisibilityHelper {
    fun show(views: List<View>) = views.forEach { it.show() }

    fun hide(views: List<View>) = views.forEach { it.hide() }
}
