package unnamed

import android.view.View

/** Fades the view out over [duration] ms, then hides it (opacity restored) and runs [onEnd]. */
fun View.hideWithAnimation(duration: Long, onEnd: () -> Unit) {
    animate().alpha(0f).setDuration(duration).withEndAction {
        visibility = View.GONE
        alpha = 1f
        onEnd()
    }.start()
}
