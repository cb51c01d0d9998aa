/*
 * Draws a centred horizontal row of round dots as a position indicator. Setting totalDots rebuilds
 * all dots in the unselected colour, and setSelectedDot later repaints every dot. Set the colours
 * before totalDots so that new dots use them.
 */
package ai.fenribex.grammargpt.core.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

class DotIndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val dots = arrayListOf<View>()
    /**
     * Recomputed on each read as 8 dp in pixels, so 16 at density 2.0; it serves as both the dot
     * diameter and the gap between dots.
     */
    private val dotSize: Int
        get() = (8 * resources.displayMetrics.density).toInt()

    var totalDots = 0
        set(value) {
            field = value
            removeAllViews()
            dots.clear()
            for (i in 0 until value) {
                val dot = View(context).apply {
                    layoutParams = LayoutParams(dotSize, dotSize).also {
                        // Every dot, the last one included, gets a trailing margin equal to its
                        // size.
                        it.marginEnd = dotSize
                    }
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        setSize(dotSize, dotSize)
                        setColor(unselectedColor)
                    }
                }
                dots.add(dot)
                addView(dot)
            }
        }

    var selectedColor = Color.BLACK
    var unselectedColor = Color.GRAY

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setSelectedDot(index: Int) {
        // An out-of-range index leaves the dots unchanged, and so does any call while totalDots is
        // 0.
        if (index !in dots.indices) return
        for ((i, dot) in dots.withIndex()) {
            val color = if (i == index) selectedColor else unselectedColor
            dot.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setSize(dotSize, dotSize)
                setColor(color)
            }
        }
    }
}
