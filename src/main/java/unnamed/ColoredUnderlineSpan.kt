/*
 * Draws its text unchanged and then draws a straight line under it in the given color, with a
 * 4-pixel stroke. The span reserves exactly the text's measured width.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class ColoredUnderlineSpan(
    val color: Int
) : ReplacementSpan() {

    val thickness: Float = 4f

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // The font metrics are left untouched, so the line height comes from the surrounding text.
        return paint.measureText(text, start, end).toInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
        val originalColor = paint.color
        val originalStrokeWidth = paint.strokeWidth
        paint.color = color
        paint.strokeWidth = thickness
        // The line sits one density-independent pixel below the descent. For example, at density
        // 2.0 with a descent of 8, a baseline of 100 puts the underline at 110.
        val underlineOffset = 1f * Resources.getSystem().displayMetrics.density
        val underlineY = y + paint.fontMetrics.descent + underlineOffset
        // Draw underline from start to end
        canvas.drawLine(x, underlineY, x + paint.measureText(text, start, end), underlineY, paint)
        // Restores the shared paint so later text is drawn with its own color and width.
        paint.color = originalColor
        paint.strokeWidth = originalStrokeWidth
    }
}
