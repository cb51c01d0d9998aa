package unnamed

import android.graphics.drawable.GradientDrawable

/** A rectangle filled with color, with equal rounded corners and an outline when both its colour and width are given. */
fun createRoundedDrawable(color: Int, strokeColor: Int?, radius: Float, strokeWidth: Int?): GradientDrawable =
    GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(color)
        cornerRadius = radius
        if (strokeColor != null && strokeWidth != null) setStroke(strokeWidth, strokeColor)
    }
