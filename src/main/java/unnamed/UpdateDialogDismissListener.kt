package unnamed

import android.content.DialogInterface
import co.solvaza.library.views.BaseApplication

/** A dismissed update dialog drops the activity it was shown on. */
class UpdateDialogDismissListener(val app: BaseApplication, val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        app.currentActivity = null
    }
}
