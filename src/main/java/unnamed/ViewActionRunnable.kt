package unnamed

import android.widget.ImageView

class ViewActionRunnable(val view: ImageView?, val kind: Int) : Runnable {
    override fun run() {
        // Kind 0 needs a non-null view and throws otherwise. Any other kind makes the view visible
        // (0) and does nothing on null.
        when (kind) {
            0 -> view!!.sendAccessibilityEvent(128)
            else -> view?.visibility = 0
        }
    }
}
