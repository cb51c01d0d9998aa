/*
 * Handles a dialog button by opening this app's system details settings page, then running an
 * optional success action. If anything on that path throws, the dialog is dismissed and the
 * optional failure action runs instead.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS

class OpenAppSettingsClickListener(
    val packageContext: Context,
    val activityContext: Context,
    val successAction: (() -> Unit)?,
    val failureAction: (() -> Unit)?
    ) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        try {
            val myAppSettings =
                Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
            // Builds a package-scheme URI from packageContext's package name, while
            // activityContext launches the intent.
            val uri =
                Uri.fromParts("package", packageContext.packageName, null)
            myAppSettings.data = uri
            activityContext.startActivity(myAppSettings)
            if (successAction == null) {
                return
            }
            successAction.invoke()
            return
        } catch (e: Exception) {
        }
        // Reached when opening the settings or the success action failed
        di!!.dismiss()
        failureAction?.invoke()

    }


}
