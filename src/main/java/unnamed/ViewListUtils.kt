package unnamed

import android.view.View

/** View visibility for a list of views at once. */
object ViewListUtils {
    fun showViews(views: List<View>) = views.forEach { it.show() }
}

/** View visibility helpers called through an object. */
object ViewExtensions {
    fun setVisible(view: View, visible: Boolean) = if (visible) view.show() else view.hide()
}
