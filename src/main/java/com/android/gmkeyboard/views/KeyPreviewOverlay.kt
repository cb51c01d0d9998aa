package com.android.gmkeyboard.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.android.gmkeyboard.R
import unnamed.ThemeUtils

/**
 * Shows the label of the pressed key in a bubble above it. previewX and previewY are the key's
 * top-left corner on screen; the bubble is previewWidth by previewHeight.
 */
class KeyPreviewOverlay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var previewText: String? = null
    var previewX = 0
    var previewY = 0
    var previewWidth = 0f
    var previewHeight = 0f
    private val location = IntArray(2)
    private val radius = resources.getDimension(R.dimen.key_normal_radius)
    private val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    /** Clears the shown label before a new one is set. */
    fun resetPreview() {
        previewText = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val text = previewText ?: return
        getLocationOnScreen(location)
        val left = (previewX - location[0]).toFloat()
        val top = previewY - location[1] - previewHeight
        bubblePaint.color = ThemeUtils.getSurfaceColor(context)
        canvas.drawRoundRect(left, top, left + previewWidth, top + previewHeight, radius, radius, bubblePaint)
        textPaint.color = ThemeUtils.getTextColor(context)
        textPaint.textSize = previewHeight / 2
        canvas.drawText(text, left + previewWidth / 2, top + (previewHeight + textPaint.textSize - textPaint.descent()) / 2, textPaint)
    }
}
