package unnamed

import android.view.View

/**
 * Holder for an item with nothing to bind; its view is shown as inflated.
 */
class ItemViewHolder(view: View) : AbstractViewHolder<ViewItem>(view) {
    // This item has no content to bind.
    override fun bind(item: ViewItem) {
    }

}
