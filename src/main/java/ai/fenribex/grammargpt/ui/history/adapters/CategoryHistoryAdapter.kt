/*
 * Shows a flat list of CategoryHistoryItem rows, each bound through CategoryHistoryViewHolder, and
 * passes taps on rows not already selected to an optional callback. New lists arrive through
 * submitItems. ListAdapter diffs them against the current list with DiffCallback: rows match by id
 * and are rebound only when equals reports a change.
 */
package ai.fenribex.grammargpt.ui.history.adapters

import ai.fenribex.grammargpt.databinding.ItemHistoryCategoryBinding
import ai.fenribex.grammargpt.ui.history.viewholders.CategoryHistoryViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import unnamed.CategoryHistoryItem

class CategoryHistoryAdapter(
    var onItemClickListener: ((item: CategoryHistoryItem) -> Unit)? = null
) :
    ListAdapter<CategoryHistoryItem, RecyclerView.ViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding =
            ItemHistoryCategoryBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryHistoryViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        if (holder is CategoryHistoryViewHolder) {
            holder.bind(item)
        }
        holder.itemView.setOnClickListener {
            // A tap on the row already marked selected does nothing, so choosing the current
            // category again never fires the listener. The listener is read at tap time, so it may
            // be set or replaced after rows are bound.
            if (!item.isSelected) {
                onItemClickListener?.invoke(item)
            }

        }
    }

    /**
     * A null list clears the rows instead of keeping the previous ones.
     */
    fun submitItems(items: List<CategoryHistoryItem>?) {
        submitList(items ?: emptyList())
    }

    class DiffCallback : DiffUtil.ItemCallback<CategoryHistoryItem>() {

        override fun areItemsTheSame(
            oldItem: CategoryHistoryItem,
            newItem: CategoryHistoryItem
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: CategoryHistoryItem,
            newItem: CategoryHistoryItem
        ): Boolean {
            return oldItem == newItem
        }
    }

}
