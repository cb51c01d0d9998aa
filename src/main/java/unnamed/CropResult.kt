package unnamed

import android.graphics.Rect
import android.net.Uri

/**
 * The result of a crop image operation.
 */
open class CropResult(
    /**
     * The Android Uri before cropping.
     */
    @JvmField val originalUri: Uri?,
    /**
     * The result Android Uri given from the crop process.
     */
    @JvmField val resultUri: Uri?,
    /**
     * The error that failed the loading/cropping.
     */
    @JvmField val error: Exception?,
    /**
     * The points that were cropped in the image.
     */
    @JvmField val cropPoints: FloatArray,
    /**
     * The rectangle of the original image that was set for cropping.
     */
    @JvmField val wholeImageRect: Rect?,
    /**
     * The rectangle used for cropping the image in loaded size.
     */
    @JvmField val cropRect: Rect?,
    /**
     * Rotation of the loaded image.
     */
    @JvmField val rotation: Int,
    /**
     * The amount of sub-sampling done on load.
     */
    @JvmField val sampleSize: Int,
)
