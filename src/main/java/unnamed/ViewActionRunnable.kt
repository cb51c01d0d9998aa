package unnamed

import android.view.View

class ViewActionRunnable(val view: View?, val kind: Int) : Runnable {
    override fun run() {
        // Kind 0 needs a non-null view and throws otherwise. Any other kind makes the view visible
        // (0) and does nothing on null.
        when (kind) {
            0 -> view!!.sendAccessibilityEvent(128)
            else -> view?.visibility = 0
        }
    }
}
