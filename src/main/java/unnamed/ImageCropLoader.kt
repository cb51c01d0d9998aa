/*
 * Gathers what is needed to load an image from a Uri into a crop view. It keeps a weak reference
 * to the view so it does not keep the view alive. Its coroutine scope runs on the main dispatcher
 * under job. Its size bound is taken from the screen.
 */
package unnamed

import android.content.Context
import android.net.Uri
import com.canhub.cropper.CropImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext

class ImageCropLoader(
    val context: Context,
    cropImageView: CropImageView,
    val uri: Uri
) : CoroutineScope {
    val cropViewRef = WeakReference(cropImageView)
    var job: Job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    val maxWidth: Int
    val maxHeight: Int

    init {
        val metrics = cropImageView.resources.displayMetrics
        // For example, 1080 px at density 2.75 gives a bound of 392. At density 1 or below, the
        // pixels are kept as they are.
        val densityAdj =
            if (metrics.density > 1) 1.0 / metrics.density else 1.0
        maxWidth = (metrics.widthPixels * densityAdj).toInt()
        maxHeight = (metrics.heightPixels * densityAdj).toInt()
    }
}
