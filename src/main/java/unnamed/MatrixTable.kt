package unnamed

import android.graphics.Bitmap
import android.graphics.Matrix

object MatrixTable {
    /** The bitmap turned by [rotation] degrees (a new bitmap, or the same one for 0). */
    fun rotateToOrientation(bitmap: Bitmap, rotation: Int, width: Int, height: Int): Bitmap {
        if (rotation == 0) return bitmap
        val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }
}
