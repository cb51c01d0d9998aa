package unnamed

import ai.fenribex.grammargpt.R
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog

/** The "permission necessary" dialog with its default texts; OK opens this app's system settings. */
fun createPermissionDialogWithDefaults(context: Context): AlertDialog =
    AlertDialog.Builder(context)
        .setTitle(R.string.permission_necessary)
        .setMessage(R.string.allow_application_to_access_this_device_permission)
        .setCancelable(true)
        .setPositiveButton(R.string.ok) { _, _ ->
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
        .setNegativeButton(R.string.cancel, null)
        .create()
