package unnamed

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/** When the feature tour's list settles, the card it snapped to becomes the tour's selected step. */
class FeatureTourScrollListener(private val fragment: FunctionTourFragment, private val snapHelper: SnapHelper) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val layoutManager = recyclerView.layoutManager ?: return
        val snapped = snapHelper.findSnapView(layoutManager) ?: return
        fragment.viewModel.setTourIndex(layoutManager.getPosition(snapped))
    }
}
