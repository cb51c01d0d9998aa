/*
 * A FrameLayout that sizes its height from its width: onMeasure divides the offered width by the
 * ratioWidth attribute and measures with both sizes EXACTLY, ignoring the height spec it was
 * given.
 */
package ai.fenribex.grammargpt.views

import ai.fenribex.grammargpt.R
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class FixedWidthAspectRatioFrameLayout
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private var aspectRatioWidth = 1

    init {
        attrs?.also {
            val a = context.obtainStyledAttributes(
                it,
                R.styleable.FixedWidthAspectRatioFrameLayout,
                0,
                0
            )
            // The field's current 1 is the fallback, so without the attribute, or without attrs at
            // all, the layout is square.
            aspectRatioWidth =
                a.getInt(R.styleable.FixedWidthAspectRatioFrameLayout_ratioWidth, aspectRatioWidth)
            a.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Get the measured width
        val width = MeasureSpec.getSize(widthMeasureSpec)

        // For example, ratioWidth 3 and a 300px width give a 100px height.
        val heightSpec = width / aspectRatioWidth

        // Force width and height
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(heightSpec, MeasureSpec.EXACTLY)
        )
    }
}
