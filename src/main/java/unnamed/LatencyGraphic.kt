/*
 * Builds a fixed text graphic that is drawn onto the overlay's canvas, in white 60-pixel text
 * starting 30 pixels from the left edge.
 */
package unnamed

import ai.fenribex.grammargpt.core.textrecognition.GraphicOverlay
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

/** Draws the detector latency, the frame latency and, when given, the frame rate in the corner. */
class LatencyGraphic(
    overlay: GraphicOverlay,
    private val frameLatency: Long,
    private val detectorLatency: Long,
    private val framesPerSecond: Int?,
) : OverlayGraphic(overlay) {
    private val paint = Paint().apply {
        color = Color.WHITE
        textSize = 60f
    }

    override fun draw(canvas: Canvas?) {
        if (canvas == null) return
        // listOfNotNull drops the frame-rate line when framesPerSecond is null, so the latency
        // lines move up.
        val lines = listOfNotNull(
            framesPerSecond?.let { "FPS: $it" },
            "Frame latency: $frameLatency ms",
            "Detector latency: $detectorLatency ms",
        )
        // Line i sits at baseline 60*(i+1): with the frame rate, it is drawn at 60, frame latency
        // at 120 and detector latency at 180.
        lines.forEachIndexed { i, line -> canvas.drawText(line, 30f, 60f * (i + 1), paint) }
    }
}
