/*
 * Passes camera capture and text recognition outcomes on to TextRecognitionActivity. A saved photo
 * goes to loadCapturedPhoto with the preview's size, and recognized text goes to delayThenReturn.
 * Capture errors are routed into onFailure, which shows the message, hides loading and returns an
 * empty result. Each success and failure is also tracked against the endpoint that matches the
 * activity's endpointKey.
 */
package ai.fenribex.grammargpt.core.textrecognition

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import androidx.lifecycle.lifecycleScope
import co.solvaza.library.extension.ExtensionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AppUtilities
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import unnamed.RecognizedText
import unnamed.RecognitionCallback

/**
 * Binds the scan / result pipeline to [TextRecognitionActivity].
 */
class TextRecognitionCallback(val activity: TextRecognitionActivity) : RecognitionCallback, ImageCapture.OnImageSavedCallback {

    override fun onError(exception: ImageCaptureException) = onFailure(exception)

    override fun onImageSaved(output: ImageCapture.OutputFileResults) {
        // A save that reports no URI is ignored, so no photo is loaded.
        val uri = output.savedUri ?: return
        activity.isFromImage = false
        val width = activity.binding.previewImage.width
        val height = activity.binding.previewImage.height
        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.loadCapturedPhoto(activity, uri, intArrayOf(width), intArrayOf(height))
        }
    }

    override fun onResultSuccess(text: RecognizedText) {
        with(activity.binding) {
            activity.lifecycleScope.launch {
                activity.delayThenReturn(text)
            }

            // Falls back to Endpoint.GRAMMAR when no entry's key equals endpointKey.
            AppUtilities.trackScanCheckApiSuccess(
                Endpoint.entries.find { it.key == activity.endpointKey } ?: Endpoint.GRAMMAR
            )
        }
    }

    override fun onFailure(e: Exception) {
        with(activity) {
            ExtensionUtils.showToast(this, e.message.toString())
            setLoadingVisible(false)
            returnResult("")

            // An empty message is reported as scan_on_failure, while a null message becomes the
            // text "null" through toString.
            AppUtilities.trackScanCheckApiFail(
                Endpoint.entries.find { it.key == activity.endpointKey } ?: Endpoint.GRAMMAR,
                e.message.toString().ifEmpty { "scan_on_failure" },
            )
        }
    }
}
