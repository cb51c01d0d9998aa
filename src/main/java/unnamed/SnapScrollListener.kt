/*
 * Links a carousel's scroll state to the tour view model. Dragging pauses auto scrolling, and once
 * scrolling stops the snapped page's position is reported. This needs a LinearLayoutManager, and
 * other layout managers are ignored.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SnapScrollListener(
    @JvmField val fragment: FunctionTourFragment,
    @JvmField val snapHelper: SnapHelperCompat
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val fragment: FunctionTourFragment = fragment
        // In RecyclerView's constants, state 1 is dragging and state 0 is idle.
        if (newState == 1) {
            fragment.viewModel.pauseAutoScroll()
        }
        if (newState == 0) {
            val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
            val linearLayoutManager: LinearLayoutManager? =
                if (layoutManager is LinearLayoutManager) layoutManager else null
            if (linearLayoutManager != null) {
                val findSnapView: View? = snapHelper.findSnapView(linearLayoutManager)
                if (findSnapView != null) {
                    val position: Int = linearLayoutManager.getPosition(findSnapView)
                    // A position of -1 means the view has no valid position, so no page is
                    // reported.
                    if (position != -1) {
                        fragment.viewModel.onPageSnapped(position)
                    }
                }
            }
        }
    }
}
