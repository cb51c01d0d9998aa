package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

/**
 * Once the update dialog shows, its update button opens the app's store page; the dialog stays up,
 * as the update is mandatory until installed.
 */
class UpdateDialogShowListener(val themeRes: Int, val activity: Activity) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}"))
            )
        }
    }
}
