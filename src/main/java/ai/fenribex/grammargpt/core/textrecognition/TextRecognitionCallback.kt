package ai.fenribex.grammargpt.core.textrecognition

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import androidx.lifecycle.lifecycleScope
import co.solvaza.library.extension.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AppUtilities
import unnamed.ImageSaveOutput
import unnamed.RecognizedText
import unnamed.TextRecognitionListener

/**
 * Binds the scan / result pipeline to [TextRecognitionActivity].
 */
class TextRecognitionCallback(val activity: TextRecognitionActivity) : TextRecognitionListener {

    fun onImageSaved(output: ImageSaveOutput) {
        // With no saved uri this returns before isFromImage is changed.
        val uri = output.savedUri ?: return
        activity.isFromImage = false
        val width = activity.viewBinding().previewImage.width
        val height = activity.viewBinding().previewImage.height
        activity.lifecycleScope.launch(Dispatchers.Main) {
            detectTextInSavedImage(
                width = width,
                height = height,
                context = activity,
                selectedImage = uri,
            )
        }
    }

    override fun onResultSuccess(text: RecognizedText) {
        with(activity.viewBinding()) {
            // Display runs in lifecycleScope, so it is cancelled if the activity is destroyed.
            // Tracking below does not wait for it.
            activity.lifecycleScope.launch {
                showRecognizedTextResult(activity, text)
            }

            AppUtilities.trackScanCheckApiSuccess(
                Endpoint.entries.find { it.key == activity.endpointKey } ?: Endpoint.GRAMMAR
            )
        }
    }

    override fun onFailure(e: Exception) {
        with(activity) {
            showToast(e.message.toString())
            setLoadingVisible(false)
            // The caller receives an empty result on failure.
            returnResult("")

            AppUtilities.trackScanCheckApiFail(
                Endpoint.entries.find { it.key == activity.endpointKey } ?: Endpoint.GRAMMAR,
                e.message.toString().ifEmpty { "scan_on_failure" },
            )
        }
    }
}
