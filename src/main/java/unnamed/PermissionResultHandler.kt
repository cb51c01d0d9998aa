package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.textrecognition.TextRecognitionActivity
import android.net.Uri
import co.solvaza.library.extension.ExtensionUtils
import java.util.Locale

// Result callbacks of TextRecognitionActivity: type 0 handles a picked image,
// any other type handles the permission request result.
class PermissionResultHandler(
    private val activity: TextRecognitionActivity,
    private val type: Int
) : ResultCallback {
    override fun onResult(result: Any?) {
        when (type) {
            0 -> {
                val uri = result as Uri?
                activity.setLoadingVisible(false)
                uri?.let {
                    activity.isFromImage = true
                    val cropOptions = CropRequest(it, createCropImageOptions(activity))
                    activity.mediaPickerLauncher.launch(cropOptions)
                }
            }
            else -> {
                val permissions = result as Map<*, *>
                // An empty result map counts as granted, since all() is true on no entries.
                val isGranted = permissions.entries.all { it.value as Boolean }
                if (isGranted) {
                    activity.resumeCameraIfPermitted()
                } else {
                    val shouldShowRequestPermissionRationale =
                        activity.getRequiredPermissions().all {
                            activity.shouldShowRequestPermissionRationale(it)
                        }
                    if (!shouldShowRequestPermissionRationale) {
                        val dialog = activity.pendingCallback
                            ?.takeIf { it.isShowing }
                        // Avoids showing the same dialog twice while it is already visible.
                        if (dialog != null) return

                        // The dialog is built once and reused on later denials.
                        if (activity.pendingCallback == null) {
                            val builder = AlertDialogBuilderCompat(activity, R.style.AlertDialogThemeNormal)
                                .setTitle(activity.getString(R.string.permission_necessary))
                            val message =
                                activity.getString(R.string.allow_application_to_access_this_device_permission)
                            val params = builder.params
                            params.message = message
                            params.cancelable = true
                            // Locale.ROOT keeps casing independent of the device locale, such as
                            // the Turkish dotted i.
                            val positiveText = activity.getString(R.string.ok).uppercase(Locale.ROOT)
                            val positiveListener = PermissionDialogListener(activity, 0)
                            params.positiveText = positiveText
                            params.positiveListener = positiveListener
                            val negativeText = activity.getString(R.string.cancel).uppercase(Locale.ROOT)
                            val negativeListener = PermissionDialogListener(activity, 1)
                            params.negativeText = negativeText
                            params.negativeListener = negativeListener
                            activity.pendingCallback = builder.create()
                        }

                        activity.pendingCallback?.show()
                    } else {
                        ExtensionUtils.showToast(
                            activity,
                            activity.getString(R.string.permission_denied)
                        )
                    }
                }
            }
        }
    }
}
