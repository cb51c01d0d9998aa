/*
 * Lists writing modification options with a single view type, each bound by
 * WritingModificationViewHolder, and diffs rows by id. The three callbacks are copied into each
 * holder when it is created. They must therefore be set before the adapter creates its first
 * holders, because later changes do not reach existing holders.
 */
package ai.fenribex.grammargpt.feature.writingmodification.adapter

import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.core.ui.writing.model.WritingSubOptionType
import ai.fenribex.grammargpt.databinding.ItemWritingModificationOptionBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import unnamed.WritingModificationItem

class WritingModificationAdapter :
    ListAdapter<WritingModificationItem, BaseUIItemViewHolder<WritingModificationItem>>(
        DiffCallback()
    ) {

    var onItemClick: ((WritingModificationItem) -> Unit)? = null
    var onSubOptionSelected: ((WritingSubOptionType, String) -> Unit)? = null
    var onFocus: ((Boolean) -> Unit)? = null

    fun submitItems(items: List<WritingModificationItem>) {
        // ListAdapter diffs the new list against the current one and dispatches only the changed
        // rows.
        submitList(items)
    }

    override fun onBindViewHolder(
        holder: BaseUIItemViewHolder<WritingModificationItem>,
        position: Int
    ) {
        // A null item at the position is skipped, so the holder keeps whatever it showed before.
        getItem(position)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseUIItemViewHolder<WritingModificationItem> {
        val binding = ItemWritingModificationOptionBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // Callback values are read now, at creation, not looked up again at bind time.
        return WritingModificationViewHolder(
            binding,
            onItemClick = onItemClick,
            onFocus = onFocus,
            onSubOptionSelected = onSubOptionSelected
        )
    }

    class DiffCallback : DiffUtil.ItemCallback<WritingModificationItem>() {
        override fun areItemsTheSame(
            oldItem: WritingModificationItem,
            newItem: WritingModificationItem
        ): Boolean {
            // Rows with the same id are treated as one item, so an edited option animates in place
            // rather than being removed and reinserted.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: WritingModificationItem,
            newItem: WritingModificationItem
        ): Boolean {
            // A row rebinds only when equals reports a difference between the old and new item.
            return oldItem == newItem
        }
    }
}
