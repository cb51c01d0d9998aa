/*
 * Carries the outcome of loading an image from a Uri: either a bitmap or an exception, plus the
 * sample size, rotation and flips applied.
 */
package unnamed

import android.graphics.Bitmap
import android.net.Uri

internal data class ImageLoadResult(
    val uri: Uri,
    val bitmap: Bitmap?,
    val loadSampleSize: Int,
    val degreesRotated: Int,
    val flipHorizontally: Boolean,
    val flipVertically: Boolean,
    val error: Exception?
) {
    /**
     * Prints under the label Result rather than the class name a data class would use.
     */
    override fun toString(): String {
        return "Result(uri=" + uri + ", bitmap=" + bitmap + ", loadSampleSize=" + loadSampleSize +
            ", degreesRotated=" + degreesRotated + ", flipHorizontally=" + flipHorizontally +
            ", flipVertically=" + flipVertically + ", error=" + error + ")"
    }
}
