package unnamed

import android.graphics.Rect
import android.view.View

/**
 * Base of the home's anchored popups: the dismiss callback they fire and the on-screen rect of
 * the view they anchor to (null while that view is not attached to a window).
 */
open class BasePopup {
    var onDismiss: (() -> Unit)? = null

    fun getViewRect(view: View): Rect? {
        if (!view.isAttachedToWindow) return null
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
    }
}
