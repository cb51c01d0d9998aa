package unnamed

import android.view.View

/** Visibility of several views at once. */
object ViewGroupHelper {
    @JvmStatic
    fun hideViews(views: List<View>) = views.forEach { it.visibility = View.GONE }
}

/** Hides the view without keeping its space. */
fun View.collapse() {
    visibility = View.GONE
}
