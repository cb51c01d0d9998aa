package unnamed

import ai.fenribex.grammargpt.core.textrecognition.GraphicOverlay
import android.graphics.Canvas

/** One graphic drawn by a GraphicOverlay, in the overlay's coordinates. */
abstract class OverlayGraphic(val overlay: GraphicOverlay) {
    abstract fun draw(canvas: Canvas?)
}
