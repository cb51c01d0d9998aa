/*
 * Limits a fling on a horizontal list to a snap target chosen from the items already visible,
 * using only the horizontal velocity.
 */
package ai.fenribex.grammargpt.core.ui.decoration

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

class SnapHelperOneByOne : LinearSnapHelper() {

    private val velocityXThreshold = 400

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return RecyclerView.NO_POSITION
        }
        val currentView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        // The cast assumes a LinearLayoutManager; any other ScrollVectorProvider would throw here.
        layoutManager as LinearLayoutManager

        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        val currentPosition = layoutManager.getPosition(currentView)

        var targetPosition = -1
        // With velocityX 500 (above 400) the snap goes to the last visible item, 0 to 400 keeps
        // the current snap view, and any negative value goes to the first visible item.
        if (velocityX > velocityXThreshold) {
            targetPosition = lastVisiblePosition
        } else if (velocityX >= 0) {
            targetPosition = currentPosition
        } else {
            targetPosition = firstVisiblePosition
        }
        // findFirstVisibleItemPosition returns NO_POSITION when no item is visible.
        if (targetPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION
        }

        return targetPosition
    }
}
