/*
 * Draws the whole bitmap onto the overlay's canvas through the overlay's transformation matrix,
 * and skips drawing when no canvas is given.
 */
package unnamed

import ai.fenribex.grammargpt.core.textrecognition.GraphicOverlay
import android.graphics.Bitmap
import android.graphics.Canvas

class BitmapOverlay(
    overlay: GraphicOverlay,
    val bitmap: Bitmap,
) : OverlayGraphic(overlay) {
    override fun draw(canvas: Canvas?) {
        if (canvas == null) return
        canvas.drawBitmap(bitmap, overlay.transformationMatrix, null)
    }
}
