/*
 * Hosts the nested horizontal RecyclerView for one HistoryCategoryGroup. The init block wires up
 * the layout manager, an inner CategoryHistoryAdapter and the pool shared by the outer adapter.
 * Each bind passes the group's categories to the inner adapter and scrolls the row.
 */
package ai.fenribex.grammargpt.feature.history.adapter

import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemCategoryHistoryContainerBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.HistoryCategory
import unnamed.HistoryCategoryGroup

class CategoryHistoryContainerViewHolder(
    private val binding: ItemCategoryHistoryContainerBinding,
    viewPool: RecyclerView.RecycledViewPool,
    onItemClickListener: ((HistoryCategory) -> Unit)? = null
) : BaseUIItemViewHolder<HistoryCategoryGroup>(binding.root) {

    /**
     * The lazy adapter is first created inside init. The click listener is captured here, so it is
     * fixed for the lifetime of this holder.
     */
    private val adapter: CategoryHistoryAdapter by lazy { CategoryHistoryAdapter(onItemClickListener) }

    init {
        binding.rcvCategoryHistoryContainer.apply {
            layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@CategoryHistoryContainerViewHolder.adapter
            // Using the outer adapter's pool lets category rows be reused across every container
            // holder.
            setRecycledViewPool(viewPool)
        }
    }

    override fun bind(item: HistoryCategoryGroup) {
        adapter.submitItems(item.categories)
        // Scroll to the selected category, or to the start when none is selected
        binding.rcvCategoryHistoryContainer.scrollToPosition(item.categories.indexOfFirst { it.isSelected }.coerceAtLeast(0))
    }
}
