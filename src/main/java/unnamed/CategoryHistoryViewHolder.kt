/*
 * View holder for one row that shows category history items as a horizontal list. The init block
 * sets up the lazily created adapter, the layout manager and a shared view pool. Each bind then
 * submits the row's items and scrolls so the selected item sits at the start.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ItemCategoryHistoryContainerBinding
import ai.fenribex.grammargpt.feature.history.CategorySelectHandler
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CategoryHistoryViewHolder(
    val binding: ItemCategoryHistoryContainerBinding,
    recycledViewPool: SharedViewPool,
    val callback: CategorySelectHandler?
) : AbstractViewHolder(binding.root) {

    /**
     * Built on its first access, which happens in init, by createCategoryAdapter with this holder
     * and 9.
     */
    private val adapter: HistoryCategoryAdapter by lazy { createCategoryAdapter(this, 9) }

    init {
        with(binding.rcvCategoryHistoryContainer) {
            layoutManager = LinearLayoutManager(
                binding.root.context,
                RecyclerView.HORIZONTAL,
                false
            )
            adapter = this@CategoryHistoryViewHolder.adapter
            // Sharing the pool lets item views be reused across the nested lists of different
            // rows.
            setRecycledViewPool(recycledViewPool)
        }
    }

    override fun bind(item: Any) {
        bindCategory(item as CategoryHistoryContainerItem)
    }

    fun bindCategory(containerItem: CategoryHistoryContainerItem) {
        adapter.submitList(containerItem.categoryHistoryItems)
        with(binding.rcvCategoryHistoryContainer) {
            // Uses the first selected item, or 0 when none is selected; items [false, true, true]
            // give position 1.
            val position =
                containerItem.categoryHistoryItems.indexOfFirst { it.selected }.takeIf { it != -1 } ?: 0
            (this.layoutManager as? LinearLayoutManager)?.also { layoutManager ->
                post { layoutManager.scrollToPositionWithOffset(position, 0) }
            }
        }
    }
}
