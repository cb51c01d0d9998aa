package ai.fenribex.grammargpt.core.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A container that draws a solid rounded shadow in [setShadowColor]'s colour behind its content,
 * shifted 4dp down, so a button inside looks raised.
 */
open class ShadowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val density = resources.displayMetrics.density
    private val shadowOffset = 4f * density
    private val cornerRadius = 16f * density
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.TRANSPARENT }

    init {
        setWillNotDraw(false)
    }

    fun setShadowColor(color: Int) {
        shadowPaint.color = color
        invalidate()
    }

    // Children are drawn after onDraw, so the shadow stays behind them.
    override fun onDraw(canvas: Canvas) {
        canvas.drawRoundRect(0f, shadowOffset, width.toFloat(), height.toFloat(), cornerRadius, cornerRadius, shadowPaint)
        super.onDraw(canvas)
    }
}
