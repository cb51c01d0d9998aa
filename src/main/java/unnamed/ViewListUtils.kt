package unnamed

import android.view.View

/** View visibility for a list of views at once. */
object ViewListUtils {
    fun showViews(views: List<View>) = views.forEach { it.show() }

    fun hideAll(views: List<View>) = views.forEach { it.hide() }
}

/** View visibility helpers called through an object. */
object ViewExtensions {
    fun show(view: View) = view.show()

    fun hide(view: View) = view.hide()

    fun setVisible(view: View, visible: Boolean) = if (visible) view.show() else view.hide()
}
