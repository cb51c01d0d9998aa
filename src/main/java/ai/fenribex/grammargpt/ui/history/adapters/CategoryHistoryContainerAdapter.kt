/*
 * Shows a CategoryHistoryContainerItem as a one-row list. Each view holder it creates is given a
 * shared RecycledViewPool and the category click listener. submitItem wraps the single item, and
 * itemSelected looks inside that row's items for the selected category. DiffCallback matches the
 * row by its items list and redraws it only when the whole container changes.
 */
package ai.fenribex.grammargpt.ui.history.adapters

import ai.fenribex.grammargpt.databinding.ItemCategoryHistoryContainerBinding
import ai.fenribex.grammargpt.ui.history.viewholders.CategoryHistoryContainerViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import unnamed.CategoryHistoryContainerItem
import unnamed.CategoryHistoryItem

class CategoryHistoryContainerAdapter:
    ListAdapter<CategoryHistoryContainerItem, RecyclerView.ViewHolder>(DiffCallback()) {
        /**
         * This is handed to view holders when they are created. Set it before the first layout,
         * because changing it later does not reach holders that already exist.
         */
        var onItemClickListener: ((item: CategoryHistoryItem) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemCategoryHistoryContainerBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // viewPool is declared further down, but it is initialised at construction, before
        // RecyclerView asks for any view holder, so it is ready here.
        return CategoryHistoryContainerViewHolder(
            binding = binding,
            viewPool = viewPool,
            onItemClickListener = onItemClickListener
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is CategoryHistoryContainerViewHolder) {
            holder.bind(item)
        }
    }

    /**
     * Null clears the list; otherwise the list holds exactly one entry.
     */
    fun submitItem(item: CategoryHistoryContainerItem?) {
        submitList(if (item == null) emptyList() else listOf(item))
    }
    private val viewPool = RecyclerView.RecycledViewPool()
    /**
     * Only the first entry is checked. The result is null if the list is empty, if its items are
     * null or if none is selected. For example, items [A unselected, B selected, C selected] give
     * B.
     */
    val itemSelected: CategoryHistoryItem?
        get() = this.currentList.getOrNull(0)?.items?.firstOrNull { it.isSelected }

    class DiffCallback : DiffUtil.ItemCallback<CategoryHistoryContainerItem>() {
        override fun areContentsTheSame(
            oldItem: CategoryHistoryContainerItem,
            newItem: CategoryHistoryContainerItem
        ): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(
            oldItem: CategoryHistoryContainerItem,
            newItem: CategoryHistoryContainerItem
        ): Boolean {
            // Identity here is equality of the items lists. A container whose list changes
            // therefore counts as a different row and is replaced rather than updated in place.
            return oldItem.items == newItem.items
        }

    }
}
