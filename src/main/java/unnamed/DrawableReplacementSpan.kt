/*
 * Draws a span's own text over a drawable background that reaches horizontalPadding past each side
 * of the text and verticalInset past the line's top and bottom. getSize and draw measure the text
 * with the same paint and range, so the width reserved for the span matches the background drawn.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

class DrawableReplacementSpan(
    val drawable: Drawable,
    val horizontalPadding: Int,
    val verticalInset: Int
) : ReplacementSpan() {

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        if (text == null) return 0

        // The paint's own metrics are copied unchanged, so the span leaves the line height as
        // plain text would have it; the vertical inset is drawn beyond the line box and is not
        // reserved.
        if (fm != null) {
            val fmPaint = paint.fontMetricsInt
            fm.ascent = fmPaint.ascent
            fm.descent = fmPaint.descent
            fm.top = fmPaint.top
            fm.bottom = fmPaint.bottom
            fm.leading = fmPaint.leading
        }

        val textWidth = paint.measureText(text, start, end)

        // Example: text measuring 50.6 with padding 8 gives 66.6, which toInt truncates to 66.
        return (textWidth + horizontalPadding * 2).toInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        if (text == null) return

        val textWidth =  paint.measureText(text, start, end)

        // Vẽ background có padding ngang và inset dọc
        drawable.setBounds(
            x.toInt(),
            top - verticalInset,
            (x + textWidth + horizontalPadding * 2).toInt(),
            bottom + verticalInset
        )
        drawable.draw(canvas)

        // The text starts after the left padding, on baseline y, inside the background just drawn.
        canvas.drawText(
            text,
            start,
            end,
            x + horizontalPadding,
            y.toFloat(),
            paint
        )
    }
}
