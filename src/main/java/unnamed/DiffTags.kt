package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ReplacementSpan
import android.text.style.StrikethroughSpan
import androidx.core.graphics.ColorUtils
import java.util.function.Function

/** The markers the diff puts around removed (kind 0) and inserted (kind 1) words: "{---" ... "---}", "{+++" ... "+++}" for length 3. */
class DiffTagFormatter(private val length: Int) {
    fun tag(kind: Int, start: Boolean): String {
        val mark = (if (kind == 0) "-" else "+").repeat(length)
        return if (start) "{$mark" else "$mark}"
    }
}

/** The diff generator's tag function for one kind: called with true at the start of a change and false at its end. */
class DiffTagFunction(private val formatter: DiffTagFormatter, private val kind: Int) : Function<Boolean, String> {
    override fun apply(start: Boolean): String = formatter.tag(kind, start)
}

/** A rounded [color] highlight behind the spanned word, [padding] wider on each side; the word keeps the paint's text colour. */
class HighlightSpan(private val color: Int, private val padding: Float) : ReplacementSpan() {
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (fm != null) paint.getFontMetricsInt(fm)
        return (paint.measureText(text, start, end) + padding * 2).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val textColor = paint.color
        paint.color = color
        canvas.drawRoundRect(x, y + paint.ascent() - padding, x + paint.measureText(text, start, end) + padding * 2, y + paint.descent() + padding, padding, padding, paint)
        paint.color = textColor
        canvas.drawText(text!!, start, end, x + padding, y.toFloat(), paint)
    }
}

object OffsetModifier {
    private val format = DiffTagFormatter(3)

    /**
     * The diff text with its markers taken out: inserted words on an [insertedColor] highlight (darker at night) padded by
     * [strokeWidth], removed words struck through and faded (or left out when [showRemoved] is false).
     */
    fun buildSpannable(text: String, isNightMode: Boolean, insertedColor: Int, strokeWidth: Float, showRemoved: Boolean): SpannableStringBuilder {
        val out = SpannableStringBuilder()
        val removedColor = if (isNightMode) Color.argb(128, 255, 255, 255) else Color.argb(128, 0, 0, 0)
        // At night the highlight is darkened, so the panel's light words read on it.
        val highlight = if (isNightMode) ColorUtils.blendARGB(insertedColor, Color.BLACK, 0.6f) else insertedColor
        var i = 0
        while (i < text.length) {
            val kind = listOf(0, 1).firstOrNull { text.startsWith(format.tag(it, true), i) }
            if (kind == null) {
                out.append(text[i]); i++; continue
            }
            val from = i + format.tag(kind, true).length
            val end = text.indexOf(format.tag(kind, false), from).let { if (it < 0) text.length else it }
            val word = text.substring(from, end)
            i = minOf(text.length, end + format.tag(kind, false).length)
            if (kind == 0 && !showRemoved) continue
            val start = out.length
            out.append(word)
            if (kind == 0) {
                out.setSpan(StrikethroughSpan(), start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                out.setSpan(ForegroundColorSpan(removedColor), start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                // One highlight per word, so a long insertion still wraps between its words.
                Regex("\\S+").findAll(word).forEach {
                    out.setSpan(HighlightSpan(highlight, strokeWidth), start + it.range.first, start + it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        return out
    }
}
