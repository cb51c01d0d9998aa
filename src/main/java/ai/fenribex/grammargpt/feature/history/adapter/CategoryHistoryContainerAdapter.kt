/*
 * Holds at most one HistoryCategoryGroup: submitItem wraps the group in a one-element list, or an
 * empty list for null. Each row hosts a CategoryHistoryContainerViewHolder that shows the group's
 * categories in a nested list. All of those holders share one RecycledViewPool. The click listener
 * is passed in when a holder is created, so it must be assigned before the first row is created.
 * getItemSelected reads the current selection back out of the submitted group.
 */
package ai.fenribex.grammargpt.feature.history.adapter

import ai.fenribex.grammargpt.databinding.ItemCategoryHistoryContainerBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import unnamed.HistoryCategory
import unnamed.HistoryCategoryGroup

class CategoryHistoryContainerAdapter :
    ListAdapter<HistoryCategoryGroup, RecyclerView.ViewHolder>(DiffCallback()) {

    /**
     * A holder copies this value when it is created. Assigning it after rows exist does not reach
     * those holders.
     */
    var onItemClickListener: ((HistoryCategory) -> Unit)? = null
    /**
     * This pool is shared by every nested list this adapter creates, so category rows can be
     * recycled between them.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemCategoryHistoryContainerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CategoryHistoryContainerViewHolder(binding, viewPool, onItemClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is CategoryHistoryContainerViewHolder -> {
                holder.bind(item)
            }
        }
    }

    fun submitItem(item: HistoryCategoryGroup?) {
        submitList(if (item == null) emptyList() else listOf(item))
    }

    fun getItemSelected(): HistoryCategory? {
        // Returns null when no group has been submitted or when no category in the group is
        // selected. If several are selected, the first one wins.
        return currentList.firstOrNull()?.categories?.find { it.isSelected }
    }

    class DiffCallback : DiffUtil.ItemCallback<HistoryCategoryGroup>() {

        override fun areItemsTheSame(
            oldItem: HistoryCategoryGroup,
            newItem: HistoryCategoryGroup
        ): Boolean {
            // Groups are matched by equality of their whole category lists. If the list differs in
            // any element, the old row is treated as a different item rather than as a changed
            // one.
            return oldItem.categories == newItem.categories
        }

        override fun areContentsTheSame(
            oldItem: HistoryCategoryGroup,
            newItem: HistoryCategoryGroup
        ): Boolean {
            return oldItem == newItem
        }
    }
}
