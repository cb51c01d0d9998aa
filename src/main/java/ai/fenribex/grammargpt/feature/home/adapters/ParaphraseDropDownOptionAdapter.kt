/*
 * Binds each string in the submitted list to a row's text and passes the tapped string, not its
 * position, to onItemClick.
 */
package ai.fenribex.grammargpt.feature.home.adapters

import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemToneLengthDropdownOptionBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

class ParaphraseDropDownOptionAdapter(
    private val onItemClick: (item: String) -> Unit,
) : ListAdapter<String, BaseUIItemViewHolder<String>>(DiffCallback()) {
    inner class ParaphraseDropDownOptionViewHolder(private val binding: ItemToneLengthDropdownOptionBinding) :
        BaseUIItemViewHolder<String>(binding.root) {
        override fun bind(item: String) {
            // The string is shown as is, with no lookup or formatting.
            binding.root.setText(item)
        }
    }

    /**
     * Strings compare by value, so the diff treats two equal entries as the same item.
     */
    class DiffCallback : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(
            oldItem: String,
            newItem: String,
        ) = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: String,
            newItem: String,
        ) = oldItem == newItem
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseUIItemViewHolder<String> =
        ParaphraseDropDownOptionViewHolder(
            ItemToneLengthDropdownOptionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
        )

    override fun onBindViewHolder(holder: BaseUIItemViewHolder<String>, position: Int) {
        val item = getItem(position) ?: return
        holder.bind(item)

        // The listener is set again on every bind and captures the string bound here, so a
        // recycled row always reports its current item.
        holder.itemView.setOnClickListener {
            onItemClick(item)
        }
    }
}
