/*
 * Adds TextView helpers that draw, size and animate text: a left-to-right two-color gradient
 * shader, a text size found by binary search to fit a width, a background-color span over the
 * whole text, and two coroutine typing animations. The gradient helper paints at once when the
 * view has a width, or else waits for the first global layout. Both animations store their running
 * Job in the view's tag and cancel an active one before launching, so the tag must hold nothing
 * else.
 */
package ai.fenribex.grammargpt.core.common.ext

import ai.fenribex.grammargpt.R
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.BackgroundColorSpan
import android.util.TypedValue
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.applySpan

/**
 * A width of zero means the view is not measured yet, and a gradient built then would run from x 0
 * to x 0.
 */
fun TextView.applyGradientWhenLaidOut() {
    if (this.width > 0) return applyGradient(
        R.color.ai_pilot_gradient_start,
        R.color.ai_pilot_gradient_end
    )
    this.viewTreeObserver.addOnGlobalLayoutListener(object :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself first, so the gradient is applied once and not on every
            // later layout pass.
            this@applyGradientWhenLaidOut.viewTreeObserver.removeOnGlobalLayoutListener(this)
            applyGradient(R.color.ai_pilot_gradient_start, R.color.ai_pilot_gradient_end)
        }
    })
}

fun TextView.applyGradient(startColor: Int, endColor: Int) {
    // Colors are resource ids resolved through the view's context, and CLAMP repeats the end
    // colors past the gradient's edges.
    val gradient = LinearGradient(
        0f,
        0f,
        width.toFloat(),
        0f,
        intArrayOf(
            ContextCompat.getColor(context, startColor),
            ContextCompat.getColor(context, endColor)
        ),
        null,
        Shader.TileMode.CLAMP
    )

    paint.shader = gradient
    invalidate()
}

fun TextView.fitTextSize(
    text: String,
    maxWidth: Float,
    maxSize: Float,
    minSize: Float = 9f
): Float {
    // Sizes arrive in sp and the result is in pixels.
    val metrics = resources.displayMetrics
    val maxSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, maxSize, metrics)
    if (text.isEmpty()) return maxSizePx
    if (maxWidth <= 0f) return maxSizePx

    val minSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minSize, metrics)
    // A copy of the view's paint keeps its typeface and style for measuring without changing the
    // view's own text size.
    val textPaint = TextPaint(paint)
    textPaint.textSize = maxSizePx

    // Fast path: if it fits at max size, keep it
    if (textPaint.measureText(text) <= maxWidth) return maxSizePx

    var min = minSizePx
    var max = maxSizePx

    // Binary search to find the largest size that fits into maxWidth
    // Stop at ~1 sp precision
    val epsilon = metrics.scaledDensity
    while (max - min > epsilon) {
        val mid = (min + max) / 2f
        textPaint.textSize = mid
        if (textPaint.measureText(text) <= maxWidth) {
            min = mid
        } else {
            max = mid
        }
    }
    return min
}

fun AppCompatTextView.applyBackgroundSpan(color: Int) {
    val style = SpannableStringBuilder(text)
    val span = BackgroundColorSpan(color)
    // The span runs from index 0 to the text's length, so the whole current text gets the
    // background.
    style.applySpan(span, 0, style.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.text = style
}

fun TextView.startTypewriterLoop(
    scope: CoroutineScope,
    texts: List<String>,
    typeDelay: Long = 50L,
    eraseDelay: Long = 30L,
    holdDelay: Long = 1200L,
    nextDelay: Long = 300L
) {
    if (texts.isEmpty()) return
    (tag as? Job)?.let { job -> if (job.isActive) job.cancel() }
    // Main dispatcher because the coroutine sets text; the loop ends only when the job or scope is
    // cancelled.
    tag = scope.launch(Dispatchers.Main) {
        while (isActive) {
            for (replacement in texts) {
                // type
                for (i in 1..replacement.length) {
                    text = replacement.substring(0, i)
                    delay(typeDelay)
                }
                // hold
                delay(holdDelay)
                // erase
                for (i in replacement.length downTo 0) {
                    text = replacement.substring(0, i)
                    delay(eraseDelay)
                }
                // small pause before next word
                delay(nextDelay)
            }
        }
    }
}

fun TextView.typeCharByChar(
    scope: CoroutineScope,
    fullText: String,
    start: Int,
    end: Int = fullText.length,
    charDelay: Long = 500L
) {
    try {
        (tag as? Job)?.let { job ->
            if (job.isActive) job.cancel()
        }

        // A start past the end makes the prefix the whole string.
        val prefix = if (start <= fullText.length) fullText.substring(0, start) else fullText

        // Phần hiệu ứng: từ start đến end
        val animatedPart = if (start < fullText.length && end <= fullText.length) {
            fullText.substring(start, end)
        } else {
            ""
        }

        // Phần còn lại
        val rest = if (end < fullText.length) fullText.substring(end) else ""

        tag = scope.launch {
            while (isActive) {
                // Nếu animatedPart rỗng (start == end), vẫn hiển thị đủ text
                if (animatedPart.isEmpty()) {
                    val finalText = prefix + rest
                    this@typeCharByChar.text = finalText
                    break // Không cần lặp nếu không có gì để hiệu ứng
                }

                // With fullText "abcd", start 1 and end 3 the view shows "abd", then "abcd", and
                // the outer loop repeats this until cancelled.
                for (i in 0 until animatedPart.length) {
                    val animated = animatedPart.substring(0, i + 1)
                    this@typeCharByChar.text = "$prefix$animated$rest"
                    delay(charDelay)
                }
            }
        }
    } catch (e: Exception) {
        // substring throws here for a negative start or an end below start, and the full text is
        // shown without animation.
        text = fullText
        e.toString()
    }
}
