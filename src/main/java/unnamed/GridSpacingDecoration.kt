package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    val spanCount: Int,
    val spacing: Int,
    val verticalSpacing: Int,
    val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount

        if (includeEdge) {
            // Calculate spacing as a fraction of the spacing based on column
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount

            // Apply top spacing only for the first row
            if (position < spanCount) {
                outRect.top = verticalSpacing
            }
            // Apply bottom spacing for every item
            outRect.bottom = verticalSpacing
        } else {
            outRect.left = column * spacing / spanCount
            // Same numbers without edges: 0/20, 10/10, 20/0, so inner gaps stay 30 and the outer
            // edges get none.
            outRect.right = spacing - (column + 1) * spacing / spanCount

            // Apply top spacing only for items after the first row
            if (position >= spanCount) {
                outRect.top = verticalSpacing
            }
        }
    }
}
