package unnamed

import android.widget.PopupWindow

/** The keyboard's one tooltip on screen (a new one dismisses the last). */
object KeyboardTooltip {
    var currentPopup: PopupWindow? = null
}

/** Dismisses the popup if it still shows; a window already gone is ignored. */
fun PopupWindow.safeDismiss() {
    if (isShowing) runCatching { dismiss() }
}
