/*
 * Takes the result of an image crop and, on success, stores the cropped image's URI on the
 * activity. It then starts detection on the main dispatcher, sized to the preview view's current
 * width and height. On a crop error it only hides the loading indicator.
 */
package ai.fenribex.grammargpt.core.textrecognition

import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.canhub.cropper.CropImageView.CropResult

class ImageSelectionListener(
    val activity: TextRecognitionActivity,
) :
    ActivityResultCallback<CropResult> {
    override fun onActivityResult(result: CropResult) {

        if (result.error == null) {
            activity.imageUri = result.uriContent
            activity.imageUri?.let { uri ->
                val width = activity.binding.previewImage.width
                val height = activity.binding.previewImage.height
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    activity.loadImageForDetection(activity, uri, intArrayOf(width), intArrayOf(height))
                }
            }
        } else {
            activity.setLoadingVisible(false)
        }
    }
}
