/*
 * Handles a button press on a permission dialog for the text recognition screen. Mode 0 opens this
 * app's system settings page. Any other mode shows a toast saying the feature needs the
 * permission, then closes the dialog.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.textrecognition.TextRecognitionActivity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import co.solvaza.library.extension.ExtensionUtils

class SettingsDialogListener(val activity: TextRecognitionActivity, val mode: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            SETTINGS -> {
                // Opens the app's system settings page; dismisses the dialog if that fails
                try {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // A package: URI with this app's package name points the settings screen at
                    // this app.
                    val uri = Uri.fromParts("package", activity.packageName, null)
                    intent.data = uri
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    dialog.dismiss()
                }
            }
            else -> {
                // In this branch the dialog is dismissed even though nothing was opened, after the
                // user sees why the feature is blocked.
                val text = activity.getString(R.string.this_feature_is_unavailable_without_device_permission_access)
                ExtensionUtils.showToast(activity, text)
                dialog.dismiss()
            }
        }
    }

    companion object {
        private const val SETTINGS = 0
    }
}
