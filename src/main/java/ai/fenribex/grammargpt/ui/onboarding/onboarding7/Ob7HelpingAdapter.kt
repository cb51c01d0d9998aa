/*
 * Shows the helping choices as cards with a checkbox, and any number of them can be selected. Each
 * row takes its background, font, text colour and check state from the item's isSelected flag. A
 * tap submits a new list in which only that item's flag is flipped. DiffUtil, keyed on title, then
 * rebinds just that row. getSelectedHelpingItem reads the chosen items back from the current list.
 */
package ai.fenribex.grammargpt.ui.onboarding.onboarding7

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemOb7HelpingBinding
import ai.fenribex.grammargpt.ext.getContextColor
import ai.fenribex.grammargpt.ext.getContextDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import unnamed.FontProvider
import unnamed.HelpingItem
import unnamed.withFont

class Ob7HelpingAdapter  :
    ListAdapter<HelpingItem, RecyclerView.ViewHolder>(DiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemOb7HelpingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Ob7HelpingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        item?.let {
            if (holder is Ob7HelpingViewHolder) holder.bind(it)
        }
    }

    inner class Ob7HelpingViewHolder(private val binding: ItemOb7HelpingBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(item: HelpingItem) {
            binding.root.apply {
                background = if (item.isSelected) context.getContextDrawable(R.drawable.bg_item_ob7_shape_corner_16_stroke_2) else
                    context.getContextDrawable(R.drawable.bg_item_ob7_shape_corner_16)
                setOnClickListener { onSelectedItem(item.title) }
            }
            binding.ivHelping.setImageResource(item.icon)

            binding.tvHelpingTitle.apply {
                text = context.getString(item.title)
                    .withFont(FontProvider.getFont(context, item.isSelected))
                // Text colour, like the background and font, switches on isSelected, so all three
                // stay in step after a toggle.
                setTextColor(context.getContextColor((if (item.isSelected) R.color.color_daynight_black80 else R.color.color_daynight_black30)))
            }
            // The checkbox is set from the item state on every bind rather than keeping its own
            // state.
            binding.ckHelping.isChecked = item.isSelected

        }
    }

    // Multiple choice: toggles only the tapped item
    private fun onSelectedItem(title: Int) {
        // Example: with A and B selected, tapping A leaves only B selected. Unmatched items keep
        // the same instances, so DiffUtil sees one changed row.
        currentList.map { helpingItem ->
            if (title == helpingItem.title) helpingItem.copy(isSelected = !helpingItem.isSelected) else helpingItem
        }.also { submitList(it) }
    }

    /**
     * Returns the selected items in list order, or an empty list when none are selected.
     */
    fun getSelectedHelpingItem() = currentList.filter { it.isSelected }

    class DiffCallback : DiffUtil.ItemCallback<HelpingItem>() {
        override fun areItemsTheSame(oldItem: HelpingItem, newItem: HelpingItem): Boolean {
            // Check if the items have the same ID
            return oldItem.title == newItem.title
        }

        override fun areContentsTheSame(oldItem: HelpingItem, newItem: HelpingItem): Boolean {
            // Check if the items have the same data
            return oldItem == newItem
        }
    }
}
