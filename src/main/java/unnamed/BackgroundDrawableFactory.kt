package unnamed

import android.graphics.drawable.GradientDrawable

/** Rounded backgrounds of the paywall plan rows and their badges. */
object BackgroundDrawableFactory {
    val instance: BackgroundDrawableFactory get() = this

    /** [background] with rounded corners, outlined in [strokeColor] only when a [strokeWidth] is given. */
    fun create(background: GradientDrawable, strokeColor: Int, cornerRadius: Float, strokeWidth: Int?): GradientDrawable =
        background.apply {
            this.cornerRadius = cornerRadius
            strokeWidth?.let { setStroke(it, strokeColor) }
        }

    fun create(color: Int, strokeColor: Int, cornerRadius: Float, strokeWidth: Int?): GradientDrawable =
        create(GradientDrawable().apply { setColor(color) }, strokeColor, cornerRadius, strokeWidth)

    fun createBackground(color: Int, strokeColor: Int, cornerRadius: Float, strokeWidth: Int?) =
        create(color, strokeColor, cornerRadius, strokeWidth)

    fun createRoundedBackground(color: Int, cornerRadius: Float) = create(color, color, cornerRadius, null)
}
