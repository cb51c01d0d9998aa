/*
 * A CardView whose height is always derived from its width: onMeasure divides the offered width by
 * a ratio read from the ratioWidth attribute, defaulting to 6, and measures with both sizes
 * EXACTLY, ignoring the height spec it was given.
 */
package ai.fenribex.grammargpt.views

import ai.fenribex.grammargpt.R
import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

class FixedWidthAspectRatioCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : CardView(context, attrs, defStyle) {

    private var mAspectRatioWidth = 6

    init {
        attrs?.also {
            val styledAttrs = context.obtainStyledAttributes(it, R.styleable.FixedWidthAspectRatioCardView)
            // Views built from code without attrs keep the field's initial 6.
            mAspectRatioWidth = styledAttrs.getInt(R.styleable.FixedWidthAspectRatioCardView_ratioWidth, DEFAULT_ASPECT_RATIO_WIDTH)
            styledAttrs.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Get the measured width
        val width = MeasureSpec.getSize(widthMeasureSpec)

        // Integer division truncates, so with the default 6 a 605px width gives a 100px height.
        val heightSpec = (width / mAspectRatioWidth)

        // Force width and height
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(heightSpec, MeasureSpec.EXACTLY)
        )
    }

    companion object {
        const val DEFAULT_ASPECT_RATIO_WIDTH = 6
    }
}
