/*
 * Builds a cancelable permission dialog with the normal alert theme. Any title, message or button
 * label passed as null is replaced by its string resource. The positive listener receives both the
 * success and failure callbacks, and the negative listener only the failure callback.
 */
package unnamed

import ai.fenribex.grammargpt.R
import android.content.Context
import java.util.Locale

object PermissionDialogs {

    @Suppress("DEPRECATION")
    fun createPermissionDialog(
        context: Context,
        successAction: PermissionCallback? = null,
        failureAction: PermissionCallback? = null,
        title: String? = null,
        message: String? = null,
        positive: String? = null,
        negative: String? = null
    ): AppAlertDialog {
        val builder = DialogBuilder(context, R.style.AlertDialogThemeNormal)
            .setTitle(title ?: context.getString(R.string.permission_necessary))
        val params = builder.params
        params.message = message ?: context.getString(R.string.allow_application_to_access_this_device_permission)
        params.cancelable = true
        params.positiveText = positive ?: context.getString(R.string.ok).toUpperCase(Locale.ROOT)
        params.positiveListener = PermissionGrantListener(context, context, successAction, failureAction)
        params.negativeText = negative ?: context.getString(R.string.cancel).toUpperCase(Locale.ROOT)
        params.negativeListener = PermissionDenyListener(context, context, failureAction)
        return builder.create()
    }
}
