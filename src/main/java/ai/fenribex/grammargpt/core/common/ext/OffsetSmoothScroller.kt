package ai.fenribex.grammargpt.core.common.ext

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Scrolls the target item to the start edge, then shifts it by offset pixels.
 */
class OffsetSmoothScroller(private val offset: Int, context: Context) :
    LinearSmoothScroller(context) {

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }

    override fun getHorizontalSnapPreference(): Int {
        return SNAP_TO_START
    }

    override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
        val dx = super.calculateDxToMakeVisible(view, snapPreference)
        // Adding offset leaves the item offset pixels after the start edge. For example, offset
        // 16 leaves a 16 px gap before it, and a negative offset moves it past the list's start.
        return dx + offset
    }

    override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
        val dy = super.calculateDyToMakeVisible(view, snapPreference)
        return dy + offset
    }
}
