package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** An item decoration whose offsets [adjust] sets, given the row's adapter position and its Rect. */
class DecorationWrapper(private val adjust: (Any?, Any?) -> Unit) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        adjust(parent.getChildAdapterPosition(view), outRect)
    }
}

/**
 * The plan list's row offsets: [topSpace] above the first row, [spaceLine] above every other.
 * [kind] and [extra] tell the screens' variants apart and do not change the offsets.
 */
class PageIndicatorCallback(
    val topSpace: Int,
    val spaceLine: Int,
    val kind: Int,
    val extra: Int = 0,
) : (Any?, Any?) -> Unit {
    override fun invoke(position: Any?, rect: Any?) {
        (rect as Rect).top = if (position == 0) topSpace else spaceLine
    }
}
