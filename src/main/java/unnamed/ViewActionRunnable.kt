package unnamed

import android.view.View
import android.view.accessibility.AccessibilityEvent

class ViewActionRunnable(val view: View?, val kind: Int) : Runnable {
    override fun run() {
        // Kind 0 needs a non-null view and throws otherwise. Any other kind makes the view visible
        // and does nothing on null.
        when (kind) {
            0 -> view!!.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
            else -> view?.visibility = View.VISIBLE
        }
    }
}
