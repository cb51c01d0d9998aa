/*
 * Shows the helping choices as a multi-select list. A tap flips isSelected on the matching item
 * only and resubmits the list, so DiffUtil rebinds just that row. The view holder turns isSelected
 * into a background, a font, a title colour and a checkbox state, and installs the click listener
 * that leads back into onSelectedItem. getSelectedHelpingItem filters currentList, which changes
 * only after the asynchronous diff for a submitList call has finished.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding7

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemOb7HelpingBinding
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import unnamed.FontProvider
import unnamed.HelpingItem
import unnamed.SpanHelper

class Ob7HelpingAdapter :
    ListAdapter<HelpingItem, RecyclerView.ViewHolder>(DiffCallback()) {
    // Multiple choice: tapping toggles only the tapped item.
    private fun onSelectedItem(@StringRes title: Int) {
        // With A and B unselected, tapping B twice gives [A false, B true] and then [A false, B
        // false], while other items keep their existing instances.
        val items =
            currentList.map {
                if (title == it.titleRes) it.copy(isSelected = !it.isSelected) else it
            }
        submitList(items)
    }

    /**
     * Returns an empty list when nothing is selected, in list order rather than tap order.
     */
    fun getSelectedHelpingItem(): List<HelpingItem> = currentList.filter { it.isSelected }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val item = getItem(position) ?: return
        (holder as? Ob7HelpingViewHolder)?.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val binding = ItemOb7HelpingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Ob7HelpingViewHolder(binding)
    }

    /**
     * Identity is titleRes and content is data-class equality, so a toggle rebinds the same row
     * instead of animating a removal.
     */
    class DiffCallback : DiffUtil.ItemCallback<HelpingItem>() {
        override fun areItemsTheSame(
            oldItem: HelpingItem,
            newItem: HelpingItem,
        ): Boolean = oldItem.titleRes == newItem.titleRes

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(
            oldItem: HelpingItem,
            newItem: HelpingItem,
        ): Boolean = oldItem == newItem
    }

    inner class Ob7HelpingViewHolder(
        private val binding: ItemOb7HelpingBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: HelpingItem) {
            binding.root.background =
                ContextCompat.getDrawable(
                    binding.root.context,
                    if (item.isSelected) {
                        R.drawable.bg_item_ob7_shape_corner_16_stroke_2
                    } else {
                        R.drawable.bg_item_ob7_shape_corner_16
                    },
                )
            // Each rebind resets the listener, so the captured titleRes always belongs to the item
            // now shown in this recycled row.
            binding.root.setOnClickListener { onSelectedItem(item.titleRes) }
            binding.ivHelping.setImageResource(item.imgRes)
            binding.tvHelpingTitle.setText(
                SpanHelper.toStyledText(binding.tvHelpingTitle.context.getString(item.titleRes), FontProvider.getFont(binding.tvHelpingTitle.context, item.isSelected)),
            )
            // Selected titles use the darker colour, and unselected titles the lighter one.
            binding.tvHelpingTitle.setTextColor(
                ContextCompat.getColor(
                    binding.tvHelpingTitle.context,
                    if (item.isSelected) {
                        R.color.color_daynight_black80
                    } else {
                        R.color.color_daynight_black30
                    },
                ),
            )
            // The checkbox only mirrors isSelected, and taps are handled by the root view's
            // listener.
            binding.ckHelping.setChecked(
                item.isSelected,
            )
        }
    }
}
