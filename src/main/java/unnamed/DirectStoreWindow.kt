package unnamed

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat

/* The paywall screens' window helpers: status-bar colour and drawing behind the system bars. */

fun Activity.setStatusBarColor(colorRes: Int) = ComposeHostHelper.setStatusBarColor(this, colorRes)

fun Activity.statusBarColor(colorRes: Int) = ComposeHostHelper.setStatusBarColor(this, colorRes)

fun Activity.setWindowStatusBarColor(colorRes: Int) = ComposeHostHelper.setStatusBarColor(this, colorRes)

/** The status bar takes the colour of the store's [root] background; unchanged when it has none. */
fun Activity.setStatusBarDirectStoreColor(root: View) {
    (root.background as? ColorDrawable)?.let { window.statusBarColor = it.color }
}

/** The navigation bar takes the colour of this store root's background; unchanged when it has none. */
fun View.setupNavigationBarColor(activity: Activity) {
    (background as? ColorDrawable)?.let { activity.window.navigationBarColor = it.color }
}

/** Draws the screen behind the system bars, with this root view padded clear of them. */
fun View.applyFullEdgeToEdge(activity: Activity) {
    WindowUtils.setEdgeToEdge(activity.window)
    ComposeHostHelper.applyInsets(this, activity)
}

object WindowUtils {
    fun setEdgeToEdge(window: Window) = WindowCompat.setDecorFitsSystemWindows(window, false)

    fun applyEdgeToEdge(window: Window) = setEdgeToEdge(window)

    /** Blurs what lies behind a sheet-like store window (API 31+, as the older copies of the 10.x screens did). */
    fun applyBlurBehind(window: Window) = window.setBackgroundBlurRadius(80)
}

/** Pads [view] clear of the system bars. */
fun Activity.applyWindowInsets(view: View) = ComposeHostHelper.applyInsets(view, this)

/** Runs [action] on this view after [delayMillis]. */
fun View.delay(delayMillis: Long, action: () -> Unit) {
    postDelayed(action, delayMillis)
}
