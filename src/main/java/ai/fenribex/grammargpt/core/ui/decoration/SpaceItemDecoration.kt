package ai.fenribex.grammargpt.core.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spacing around list items: [itemPosition] sets the offsets of the item at an adapter position. */
class SpaceItemDecoration(private val itemPosition: (position: Int, outRect: Rect) -> Unit) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        itemPosition(parent.getChildAdapterPosition(view), outRect)
    }
}
