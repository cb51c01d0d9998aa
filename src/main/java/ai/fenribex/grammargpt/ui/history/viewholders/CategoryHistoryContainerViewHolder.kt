/*
 * Binds a row holding a horizontal, nested RecyclerView of category items. The constructor sets up
 * the inner list once with a horizontal layout manager, a lazily created CategoryHistoryAdapter
 * carrying the click callback, and a view pool handed in from outside. Each bind then passes the
 * row's items to that same adapter and scrolls to one of them.
 */
package ai.fenribex.grammargpt.ui.history.viewholders

import ai.fenribex.grammargpt.bases.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemCategoryHistoryContainerBinding
import ai.fenribex.grammargpt.ext.scrollToPositionWithOffset
import ai.fenribex.grammargpt.ui.history.adapters.CategoryHistoryAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.CategoryHistoryContainerItem
import unnamed.CategoryHistoryItem

class CategoryHistoryContainerViewHolder(
    private val binding: ItemCategoryHistoryContainerBinding,
    private val viewPool: RecyclerView.RecycledViewPool,
    private val onItemClickListener: ((CategoryHistoryItem) -> Unit)? = null
) : BaseUIItemViewHolder<CategoryHistoryContainerItem>(binding.root) {

    private val adapter by lazy {
        CategoryHistoryAdapter(onItemClickListener)
    }

    init {
        binding.rcvCategoryHistoryContainer.apply {
            layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@CategoryHistoryContainerViewHolder.adapter
            // The pool comes from the caller, so inner item views can be reused by every container
            // row built with that same pool.
            recycledViewPool = viewPool
        }
    }

    override fun bind(item: CategoryHistoryContainerItem) {
        adapter.submitItems(item.items)

        // Scroll to the selected category, or to the first one when none is selected
        val selectedPosition = item.items.indexOfFirst { it.isSelected }
        // If several items are flagged, indexOfFirst picks the earliest. For example, items [A, B
        // selected, C] scroll to position 1.
        binding.rcvCategoryHistoryContainer.scrollToPositionWithOffset(if (selectedPosition == -1) 0 else selectedPosition)
    }
}
