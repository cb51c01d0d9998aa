/*
 * Runs one of four activity actions chosen by kind: take a photo into MediaStore, check
 * permissions, finish, or show loading and open the image picker. Kind 1 returns a Boolean, and
 * the other kinds return Unit.
 */
package unnamed

import ai.fenribex.grammargpt.core.textrecognition.TextRecognitionActivity
import ai.fenribex.grammargpt.core.textrecognition.TextRecognitionCallback

import android.content.ContentValues
import android.os.Build
import android.provider.MediaStore
import androidx.camera.core.ImageCapture
import androidx.core.content.ContextCompat

class TextRecognitionLambda(
    private val activity: TextRecognitionActivity,
    private val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val imageCapture = activity.imageCapture
                // With no ImageCapture set, nothing is captured.
                if (imageCapture == null) {
                    // Do nothing
                } else {
                    // The display name is the current time in milliseconds, stored as a number.
                    val name = System.currentTimeMillis()
                    val values = ContentValues().apply {
                        put("_display_name", name)
                        put("mime_type", "image/jpeg")
                        // relative_path is added only on API levels above P.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            put("relative_path", "Pictures/CameraX-Image")
                        }
                    }
                    val outputOptions = ImageCapture.OutputFileOptions.Builder(
                        activity.contentResolver,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values
                    ).build()
                    // The capture result is delivered to TextRecognitionCallback on the main
                    // thread.
                    imageCapture.takePicture(
                        outputOptions,
                        ContextCompat.getMainExecutor(activity),
                        TextRecognitionCallback(activity)
                    )
                }
                Unit
            }
            // True exactly when the returned permission array is empty.
            1 -> TextRecognitionActivity.getRequiredPermissions(activity).size == 0
            2 -> activity.finish()
            else -> {
                activity.setLoadingVisible(true)
                // The image picker opens once the loading state has been drawn.
                activity.binding.root.post { activity.documentPickerLauncher.launch("image/*") }
                Unit
            }
        }
    }
}
