package unnamed

import android.graphics.drawable.GradientDrawable

/** Backgrounds drawn in code. */
object DrawableUtils {
    /** A rectangle filled with [color] with corners of [radius] px, outlined when a stroke colour and width are given. */
    @JvmStatic
    fun createRoundedDrawable(color: Int, strokeColor: Int?, radius: Float, strokeWidth: Int?): GradientDrawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)
            cornerRadius = radius
            if (strokeColor != null && strokeWidth != null) setStroke(strokeWidth, strokeColor)
        }
}
