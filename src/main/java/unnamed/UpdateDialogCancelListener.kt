package unnamed

import android.content.DialogInterface
import co.solvaza.library.views.BaseApplication

/** A cancelled update dialog lets the next check show the popup again. */
class UpdateDialogCancelListener(val app: BaseApplication) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        app.updatePopupShown = false
    }
}
