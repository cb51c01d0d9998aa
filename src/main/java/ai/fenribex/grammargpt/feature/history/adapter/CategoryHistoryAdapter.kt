/*
 * Renders a horizontal row of HistoryCategory entries: each row is inflated from
 * ItemHistoryCategoryBinding and styled by CategoryHistoryViewHolder. New lists arrive through
 * submitItems, and DiffUtil then works out which rows changed. A click reports the row's category
 * to the optional onItemClickListener, unless that category is already selected.
 */
package ai.fenribex.grammargpt.feature.history.adapter

import ai.fenribex.grammargpt.databinding.ItemHistoryCategoryBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import unnamed.HistoryCategory

/**
 * The listener is a var and is read only when a click happens, so replacing it later also affects
 * rows that are already bound.
 */
class CategoryHistoryAdapter(var onItemClickListener: ((HistoryCategory) -> Unit)? = null) :
    ListAdapter<HistoryCategory, RecyclerView.ViewHolder>(
        DiffCallback()
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemHistoryCategoryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CategoryHistoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is CategoryHistoryViewHolder -> {
                holder.bind(item)
            }
        }
        // The listener is set again on every bind, and its lambda captures the item for that
        // position at bind time. A rebind therefore replaces the captured category.
        holder.itemView.setOnClickListener {
            // Clicking the already selected category does nothing
            if (item.isSelected) return@setOnClickListener
            onItemClickListener?.invoke(item)
        }
    }

    fun submitItems(items: List<HistoryCategory>?) {
        // A null list is turned into an empty one, so passing null clears every row instead of
        // failing.
        submitList(items.orEmpty())
    }

    class DiffCallback : DiffUtil.ItemCallback<HistoryCategory>() {

        override fun areItemsTheSame(
            oldItem: HistoryCategory,
            newItem: HistoryCategory
        ): Boolean {
            // Rows count as the same entry when their ids match, so a category keeps its row even
            // when its title or selection changes.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: HistoryCategory,
            newItem: HistoryCategory
        ): Boolean {
            return oldItem == newItem
        }
    }
}
