/*
 * Thin top-level wrappers. Colour and drawable look-ups go straight to ContextCompat, and the show
 * and hide functions set VISIBLE or GONE through the View extensions.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat

/** androidx ContextCompat look-ups and view visibility/enabling, called as top-level functions. */
fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

/**
 * Same call as getColor, so both names give the same colour for the same id.
 */
fun resolveColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

fun getDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)

/**
 * Same as getDrawable; the result may be null.
 */
fun resolveDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)

fun showView(view: View) = view.show()

fun hideView(view: View) = view.hide()

fun showViews(views: List<View>) = views.forEach { it.show() }

fun hideViews(views: List<View>) = views.forEach { it.hide() }

fun setViewEnabled(view: View, enabled: Boolean) {
    view.isEnabled = enabled
}
