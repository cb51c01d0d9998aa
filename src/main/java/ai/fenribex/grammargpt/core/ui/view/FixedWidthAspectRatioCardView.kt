package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.R
import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

/**
 * Custom CardView with a fixed width-to-height ratio. Width of the Card View
 * is divided by ratioWidth and the result is applied to the height of the card.
 */
class FixedWidthAspectRatioCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : CardView(context, attrs, defStyle) {

    // Ratio width extracted from the attribute set
    var ratioWidth: Int

    /**
     * The default of 6 applies both without attrs and when the attribute is unset. For example, a
     * 600px width gives a 100px height, using integer division.
     */
    init {
        // If the attribute set is not null, extract the ratio width from it (default 6)
        if (attrs != null) {
            // ratioWidth must be non-zero, because onMeasure divides the width by it. The
            // TypedArray is recycled once the value is read.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FixedWidthAspectRatioCardView)
            ratioWidth = typedArray.getInt(R.styleable.FixedWidthAspectRatioCardView_ratioWidth, 6)

            // Recycle the TypedArray
            typedArray.recycle()
        }
        else {
            // If the attribute set is null, set the ratio width to the default value
            ratioWidth = 6
        }
    }

    /**
     * onMeasure method to measure the width and height of the view
     * @param widthMeasureSpec The measurement specifications for the width of the view
     * @param heightMeasureSpec The measurement specifications for the height of the view
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Get the width of the view
        val width = MeasureSpec.getSize(widthMeasureSpec)

        // Calculate the height based on the ratio width of the view
        val height = width / ratioWidth

        // Set the measured dimension of the view
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }
}
