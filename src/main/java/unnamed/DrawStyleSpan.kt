/*
 * A text span that applies a draw style to the paint each time the draw state is updated. The fill
 * singleton selects fill mode. A stroke style selects stroke mode and copies its width, miter,
 * join, cap and path effect.
 */
package unnamed

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

class DrawStyleSpan(
    val drawStyle: BoolHasher
) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(textPaint: TextPaint?) {
        if (textPaint == null) {
            return
        }

        if (drawStyle == FillDrawStyle.INSTANCE) {
            textPaint.style = Paint.Style.FILL
        } else {
            // Any style other than the fill singleton or a stroke style throws
            // NoWhenBranchMatchedException.
            val stroke = drawStyle as? StrokeDrawStyle ?: throw NoWhenBranchMatchedException()
            textPaint.style = Paint.Style.STROKE
            textPaint.strokeWidth = stroke.width
            textPaint.strokeMiter = stroke.miter
            // Join codes outside 0 to 2 fall back to MITER, and cap codes outside that range fall
            // back to BUTT.
            textPaint.strokeJoin = when (stroke.join) {
                0 -> Paint.Join.MITER
                1 -> Paint.Join.ROUND
                2 -> Paint.Join.BEVEL
                else -> Paint.Join.MITER
            }
            textPaint.strokeCap = when (stroke.cap) {
                0 -> Paint.Cap.BUTT
                1 -> Paint.Cap.ROUND
                2 -> Paint.Cap.SQUARE
                else -> Paint.Cap.BUTT
            }
            // A null path effect clears any effect already set on the paint.
            textPaint.pathEffect = stroke.pathEffect?.effect
        }
    }
}
