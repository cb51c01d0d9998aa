package unnamed

import co.solvaza.library.views.customs.LoadingDSDialog

/** The paywall's loading dialog, telling [dismissListener] when it closes or times out. */
class LoadingDsDialog : LoadingDSDialog() {
    var dismissListener: DismissListener? = null

    init {
        onDismissPressed = { dismissListener?.onDismiss() }
    }
}
