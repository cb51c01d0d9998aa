/*
 * Renders an emoji's vector drawable as an inline text span. getSize reports a width of size and
 * rewrites the line's font metrics so the row is tall enough for the emoji. draw then paints the
 * cached drawable, shifted so it sits centred on the text line.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import kotlin.LazyThreadSafetyMode
import kotlin.math.abs

class EmojiSpan(
    val context: Context,
    val emoji: EmojiEntry,
    val size: Float
) : DynamicDrawableSpan() {

    /**
     * Built once on first access through getDrawable and held afterwards; NONE means no locking,
     * so it must be read from one thread.
     */
    val cachedDrawable by lazy(LazyThreadSafetyMode.NONE) {
        vectorDrawable(emoji.drawableRes)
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
        val emojiDrawable = drawable
        val fm = paint.fontMetrics
        // save and restore bracket the translation so it does not shift whatever the canvas draws
        // after this span.
        canvas.save()

        // Centre the emoji vertically on the text line.
        val transY =
            y + fm.descent - (fm.descent - fm.ascent) / 2f - size / 2f

        // Example: baseline 100, ascent -40, descent 10 and size 50 give 100 + 10 - 25 - 25 = 60,
        // so the emoji covers 60..110, the same band as the glyphs.
        canvas.translate(x, transY)
        emojiDrawable.draw(canvas)
        canvas.restore()
    }

    override fun getDrawable(): Drawable {
        return cachedDrawable
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        if (fm != null) {
            val metrics = paint.fontMetrics
            val ascent = metrics.ascent
            val descent = metrics.descent
            val textHeight = abs(ascent) + abs(descent)

            // When the emoji is as tall as the text after rounding, the font's own metrics are
            // kept, so the line height does not change.
            if (MathUtils.round(size) == MathUtils.round(textHeight)) {
                fm.ascent = ascent.toInt()
                fm.descent = descent.toInt()
                fm.top = metrics.top.toInt()
                fm.bottom = metrics.bottom.toInt()
            } else {
                // Otherwise a box of height size is centred on the font's middle. Example: ascent
                // -40, descent 10 give centre -15, and size 60 sets ascent and top to -45 and
                // bottom and descent to 15.
                val center = (metrics.descent - metrics.ascent) / 2 + metrics.ascent

                fm.ascent = (center - size / 2f).toInt()
                fm.top = fm.ascent
                fm.bottom = (size / 2f + center).toInt()
                fm.descent = fm.bottom
            }
        }

        // The width is size truncated to a whole pixel.
        return size.toInt()
    }

}
