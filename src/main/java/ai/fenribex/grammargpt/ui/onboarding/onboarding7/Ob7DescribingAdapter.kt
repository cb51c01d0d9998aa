/*
 * Shows the describing choices as selectable cards and keeps a single choice selected. Each row
 * takes its background, font, title and icon from the item's isSelected flag. A tap rebuilds the
 * whole list with new flags and submits it. DiffUtil matches rows by title and rebinds only the
 * rows whose flag changed. The host reads the result through getSelectedDescribingItem.
 */
package ai.fenribex.grammargpt.ui.onboarding.onboarding7

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemOb7DescribingBinding
import ai.fenribex.grammargpt.ext.getContextDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import unnamed.DescribingItem
import unnamed.FontProvider
import unnamed.withFont

class Ob7DescribingAdapter :
    ListAdapter<DescribingItem, RecyclerView.ViewHolder>(DiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemOb7DescribingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Ob7DescribingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        item?.let {
            if (holder is Ob7DescribingViewHolder) holder.bind(it)
        }
    }

    inner class Ob7DescribingViewHolder(private val binding: ItemOb7DescribingBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(item: DescribingItem) {
            binding.root.apply {
                background = if (item.isSelected) context.getContextDrawable(R.drawable.bg_item_ob7_shape_corner_16_stroke_2) else
                    context.getContextDrawable(R.drawable.bg_item_ob7_shape_corner_16)
                // The listener captures this item's title, which is also the row identity DiffUtil
                // uses, so a rebound row always reports its current item.
                setOnClickListener { onSelectedItem(item.title) }
            }
            binding.tvTitle.text = binding.tvTitle.context.getString(item.title)
                .withFont(FontProvider.getFont(binding.tvTitle.context, item.isSelected))
            binding.ivDescribing.setImageResource(item.icon)
        }
    }

    // Single choice: only the tapped item stays selected
    private fun onSelectedItem(title: Int) {
        // Example: with Student selected, tapping Freelance maps Student to false and Freelance to
        // true, so two rows change and are rebound. currentList shows the new flags only after the
        // diff for the submitted list has been committed.
        currentList.map { describingItem ->
            describingItem.copy(isSelected = title == describingItem.title)
        }.also { submitList(it) }
    }

    /**
     * Returns null while no item has isSelected set.
     */
    fun getSelectedDescribingItem() = currentList.firstOrNull { it.isSelected }

    class DiffCallback : DiffUtil.ItemCallback<DescribingItem>() {
        override fun areItemsTheSame(oldItem: DescribingItem, newItem: DescribingItem): Boolean {
            // Check if the items have the same ID
            return oldItem.title == newItem.title
        }

        override fun areContentsTheSame(oldItem: DescribingItem, newItem: DescribingItem): Boolean {
            // Check if the items have the same data
            return oldItem == newItem
        }
    }
}
