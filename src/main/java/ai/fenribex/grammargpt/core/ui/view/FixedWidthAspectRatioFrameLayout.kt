package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.R
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Custom FrameLayout with a fixed width-to-height ratio. Width of the Frame Layout
 * is divided by ratioWidth and the result is applied to the height of the layout.
 */
class FixedWidthAspectRatioFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    // The number the width is divided by to get the height
    var ratioWidth: Int

    init {

        // The default of 1 makes the layout square. This differs from the card view's default of
        // 6.
        ratioWidth = if (attrs != null) {

            // Getting the value from the FixedWidthAspectRatioFrameLayout styleable
            val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.FixedWidthAspectRatioFrameLayout, 0, 0
            )
            // Getting the ratioWidth from the styleable, defaulting to 1 when it is not set.
            val ratio = a.getInt(R.styleable.FixedWidthAspectRatioFrameLayout_ratioWidth, 1)
            // Recycled before the value is returned, since only the plain Int is kept.
            a.recycle()
            ratio
        } else {
            1
        }
    }

    /**
     * This method is used to divide the width value by the ratio width
     * @param widthMeasureSpec The measurement specifications for the width of the view
     * @param heightMeasureSpec The measurement specifications for the height of the view
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val calculatedWidth = MeasureSpec.getSize(widthMeasureSpec)
        // Integer division truncates, so 1080 / 7 gives 154. A ratioWidth of 0 throws
        // ArithmeticException.
        val height = calculatedWidth / ratioWidth

        // Both specs are forced to EXACTLY, so the parent's height mode and size are ignored. An
        // UNSPECIFIED width of 0 yields a height of 0.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(calculatedWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }
}
