/*
 * Handles two activity results for the text recognition screen, chosen by type. A picked image URI
 * is passed on to the crop launcher. A permission result map either resumes the camera or, when
 * the request is refused, shows an explanatory dialog or a toast. The dialog is built once and
 * kept in the activity's pendingCallback, so later refusals reuse it.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.textrecognition.TextRecognitionActivity
import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AlertDialog
import com.canhub.cropper.CropImageContractOptions
import co.solvaza.library.extension.ExtensionUtils
import java.util.Locale

// Result callbacks of TextRecognitionActivity: type 0 handles a picked image,
// any other type handles the permission request result.
class PermissionResultHandler(
    private val activity: TextRecognitionActivity,
    private val type: Int
) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when (type) {
            0 -> {
                // A null result means no image was picked, so no crop is launched, but the loading
                // indicator is hidden in either case.
                val uri = result as Uri?
                activity.setLoadingVisible(false)
                uri?.let {
                    activity.isFromImage = true
                    val cropOptions = CropImageContractOptions(it, CropOptionsFactory.createCropImageOptions(activity))
                    activity.mediaPickerLauncher.launch(cropOptions)
                }
            }
            else -> {
                val permissions = result as Map<*, *>
                // The request counts as granted only if every entry is true, and an empty map also
                // counts as granted because all() is true when there are no entries.
                val isGranted = permissions.entries.all { it.value as Boolean }
                if (isGranted) {
                    activity.resumeCameraIfPermitted()
                } else {
                    val shouldShowRequestPermissionRationale =
                        TextRecognitionActivity.getRequiredPermissions(activity).all {
                            activity.shouldShowRequestPermissionRationale(it)
                        }
                    if (!shouldShowRequestPermissionRationale) {
                        val dialog = activity.pendingCallback
                            ?.takeIf { it.isShowing }
                        // Returns early while the cached dialog is already on screen, so a
                        // repeated refusal does not call show on it again.
                        if (dialog != null) return

                        if (activity.pendingCallback == null) {
                            val builder = AlertDialog.Builder(activity, R.style.AlertDialogThemeNormal)
                                .setTitle(activity.getString(R.string.permission_necessary))
                                .setMessage(activity.getString(R.string.allow_application_to_access_this_device_permission))
                                .setCancelable(true)
                                .setPositiveButton(activity.getString(R.string.ok).uppercase(Locale.ROOT), SettingsDialogListener(activity, 0))
                                .setNegativeButton(activity.getString(R.string.cancel).uppercase(Locale.ROOT), SettingsDialogListener(activity, 1))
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
