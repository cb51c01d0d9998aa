/*
 * Draws white outline rectangles over recognized text on a GraphicOverlay. The init block sets up
 * the shared stroke paint and asks the overlay to redraw once the graphic is added. draw walks the
 * recognition result and, depending on lineMode, passes either each block's or each line's
 * bounding box to drawTextBox. drawTextBox maps the box from image coordinates to view coordinates
 * using the overlay's scale factors, offsets and flip state, then strokes it. The rectangle is
 * changed in place, so callers pass a fresh copy each time.
 */
package unnamed

import ai.fenribex.grammargpt.core.textrecognition.GraphicOverlay
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import java.util.Arrays
import java.util.Objects
import kotlin.math.max
import kotlin.math.min

/** Graphic instance for rendering the positions and sizes of recognized text within an associated graphic
 * overlay view.  */
class TextGraphic(overlay: GraphicOverlay, val text: RecognizedText, val lineMode: Boolean) :
    OverlayGraphic(overlay) {
    /**
     * This one paint is reused for every rectangle: a white stroke, 4px wide, with no fill.
     */
    val strokePaint = Paint()
    init {
        val textPaint = Paint().apply {
            color = Color.BLACK
            textSize = 50.0f
        }
        val labelPaint = Paint().apply {
            color = Color.WHITE
            style = Paint.Style.FILL
        }
        strokePaint.color = Color.WHITE
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = 4.0f

        // Redraw the overlay, as this graphic has been added.
        overlay.postInvalidate()
    }

    /** Draws the bounding boxes of the recognized text on the supplied canvas.  */
    override fun draw(canvas: Canvas?) {
        val fullText = text.text
        // With a null canvas, nothing is drawn.
        if (canvas == null) {
            return
        }
        for (textBlock in text.textBlocks) {
            Objects.toString(textBlock.boundingBox)
            Arrays.toString(textBlock.cornerPoints)
            // When lineMode is true, one rectangle is drawn per block. When it is false, one is
            // drawn per line inside each block.
            if (lineMode) {
                val blockText: String = textBlock.getText()
                val blockLanguage: String = textBlock.recognizedLanguage
                // The lines list is read while holding the block's monitor, and the nested loops
                // below lock lines and elements the same way.
                val lines = synchronized(textBlock) { textBlock.lines }
                val top = 8 + lines.size * 50
                // RectF(boundingBox) makes a new rectangle, so the in-place changes made by
                // drawTextBox never touch the block's own bounds.
                drawTextBox("", RectF(textBlock.boundingBox), top.toFloat(), canvas)
            } else {
                for (line in synchronized(textBlock) { textBlock.lines }) {
                    Objects.toString(line.boundingBox)
                    Arrays.toString(line.cornerPoints)
                    val lineText: String = line.getText()
                    val lineLanguage: String = line.recognizedLanguage
                    drawTextBox(
                        "",
                        RectF(line.boundingBox),
                        58.toFloat(),
                        canvas
                    )
                    for (element in synchronized(line) { line.elements }) {
                        Objects.toString(element.boundingBox)
                        Arrays.toString(element.cornerPoints)
                        for (symbol in synchronized(element) { element.symbols }) {
                            Objects.toString(symbol.boundingBox)
                            Arrays.toString(symbol.cornerPoints)
                        }
                    }
                }
            }
        }
    }

    fun drawTextBox(text: String, rect: RectF, top: Float, canvas: Canvas) {

        // If the image is flipped, the left will be translated to right, and the right to left.
        val x0 = if (overlay.isImageFlipped) {
            // Flipped example: overlay width 1000, left 100, scale 2 and offset 0 give x0 = 1000 -
            // 200 = 800.
            overlay.width - (rect.left * overlay.widthScaleFactor - overlay.widthOffset)
        } else {
            rect.left * overlay.widthScaleFactor - overlay.widthOffset
        }
        val x1 = if (overlay.isImageFlipped) {
            overlay.width - (rect.right * overlay.widthScaleFactor - overlay.widthOffset)
        } else {
            rect.right * overlay.widthScaleFactor - overlay.widthOffset
        }
        // After a flip, x0 can be larger than x1, so min and max restore left <= right. For
        // example, with left 100, right 300, scale 1 and width 1000, x0 is 900 and x1 is 700,
        // giving left 700 and right 900.
        rect.left = min(x0, x1)
        rect.right = max(x0, x1)
        // The vertical edges are scaled by widthScaleFactor, just like the horizontal ones, and
        // then heightOffset is subtracted. No flip is applied vertically.
        rect.top = rect.top * overlay.widthScaleFactor - overlay.heightOffset
        rect.bottom = rect.bottom * overlay.widthScaleFactor - overlay.heightOffset


        canvas.drawRect(rect, strokePaint)
    }
}
