package unnamed

import android.graphics.Bitmap
import android.media.Image
import com.google.android.gms.common.internal.Preconditions
import com.google.mlkit.vision.common.InputImage

/** ML Kit's InputImage factories. */
object VisionImage {
    operator fun invoke(bitmap: Bitmap): InputImage = InputImage.fromBitmap(bitmap, 0)

    /** A camera frame; width and height come from the image itself. */
    operator fun invoke(image: Image, width: Int, height: Int, rotation: Int): InputImage =
        InputImage.fromMediaImage(image, rotation)

    fun checkRotation(rotation: Int) {
        Preconditions.checkArgument(rotation % 90 == 0 && rotation in 0..270, "Invalid rotation. Only 0, 90, 180, 270 are supported currently.")
    }
}
