/*
 * Extensions for text views that paint text with a horizontal colour gradient, find the largest
 * text size that fits a width, add a background highlight, and run typing animations. Both typing
 * functions keep their coroutine Job in the view's tag and cancel any still-active Job there
 * first, so only one animation writes to a view at a time.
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
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.GradientLayoutListener
import unnamed.setSpanSafely

/**
 * ---
 * @description: Extension functions for TextView
 * ---
 */

fun AppCompatTextView.applyGradient() {
    // The gradient runs from x=0 to the view width, so before layout (width 0) a layout listener
    // is registered instead.
    if (width > 0) {
        setGradientColors(R.color.ai_pilot_gradient_start, R.color.ai_pilot_gradient_end)
    } else {
        viewTreeObserver.addOnGlobalLayoutListener(GradientLayoutListener(this))
    }
}

fun AppCompatTextView.setGradientColors(startColor: Int, endColor: Int) {
    // Horizontal gradient across the view width; CLAMP keeps the end colours past either edge.
    val textShader = LinearGradient(
        0f, 0f, width.toFloat(), 0f,
        intArrayOf(
            ContextCompat.getColor(context, startColor),
            ContextCompat.getColor(context, endColor)
        ),
        null, Shader.TileMode.CLAMP
    )
    paint.shader = textShader
    invalidate()
}


/**
 * Returns a size in pixels, binary-searched between 9sp and maxTextSize until the gap is under one
 * scaled-density step. With scaledDensity 2 and maxTextSize 20, the search runs from 18px to 40px
 * and stops once the bounds are within 2px. The 9sp floor is returned even if it does not fit.
 */
fun TextView.fitTextSize(text: String, availableWidth: Float, maxTextSize: Float): Float {
    if (text.isEmpty() || availableWidth <= 0) {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            maxTextSize,
            resources.displayMetrics
        )
    }
    val minTextSize = 9f
    var left = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, minTextSize, resources.displayMetrics
    )
    var right = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, maxTextSize, resources.displayMetrics
    )
    // A copy, so measuring never changes the view's own paint.
    val paint = TextPaint(this.paint)
    paint.textSize = right
    if (paint.measureText(text) <= availableWidth) return right
    // Binary search for the largest size that still fits
    while (right - left > resources.displayMetrics.scaledDensity) {
        val mid = (left + right) / 2f
        paint.textSize = mid
        if (paint.measureText(text) <= availableWidth) {
            left = mid
        } else {
            right = mid
        }
    }
    return left
}
fun AppCompatTextView.highlightText(color: Int) {
    val builder = SpannableStringBuilder(text)
    setSpanSafely(builder, BackgroundColorSpan(color), 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    text = builder
}


fun TextView.startTypewriterLoop(
    scope: CoroutineScope,
    texts: List<String>
) {
    if (texts.isEmpty()) return
    (tag as? Job)?.takeIf { it.isActive }?.cancel()
    tag = scope.launch(Dispatchers.Main) {
        // Types each text in turn, repeating the list until cancelled
        while (isActive) {
            for (item in texts) {
                // An empty item types nothing but still waits 1500 ms.
                for (length in 1..item.length) {
                    text = item.substring(0, length)
                    delay(50)
                }
                delay(1500)
            }
        }
    }
}

fun TextView.typingChar(
    scope: CoroutineScope,
    fullText: String,
    limit: Int,
    end: Int = fullText.length
) {
    try {
        (tag as? Job)?.takeIf { it.isActive }?.cancel()
        // For "Hello world" with limit 6, the fixed prefix is "Hello ", the typed part is "world"
        // and the suffix is empty.
        val newText1 = if (limit <= fullText.length) fullText.substring(0, limit) else fullText
        // If end is before limit, substring throws and the catch shows the full text at once.
        val typedChar = if (limit < fullText.length && end <= fullText.length) {
            fullText.substring(limit, end)
        } else ""
        val newText2 = if (end < fullText.length) fullText.substring(end) else ""
        tag = scope.launch {
            // Reveals the middle part character by character between the fixed prefix and suffix
            for (length in 1..typedChar.length) {
                text = newText1 + typedChar.substring(0, length) + newText2
                delay(30)
            }
        }
    } catch (e: Exception) {
        this.text = fullText
        e.toString()
    }
}
