/*
 * Shows the describing choices as a single-select list. Each tap rebuilds the current list so that
 * only the item with the tapped titleRes has isSelected set, then submits it so DiffUtil rebinds
 * the rows that changed. The view holder reads isSelected to pick a stroked or plain background
 * and the title font, and installs the click listener that leads back into onSelectedItem.
 * getSelectedDescribingItem reads currentList, which a ListAdapter updates only after the
 * asynchronous diff for a submitList call has finished.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding7

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemOb7DescribingBinding
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import unnamed.DescribingItem
import unnamed.FontProvider
import unnamed.SpanHelper

class Ob7DescribingAdapter :
    ListAdapter<DescribingItem, RecyclerView.ViewHolder>(DiffCallback()) {
    // Single choice: only the tapped item stays selected.
    private fun onSelectedItem(@StringRes title: Int) {
        // Tapping the row that is already selected keeps it selected. For example, tapping
        // freelance while student is selected gives student false and freelance true. Items are
        // matched by titleRes, so two items with the same title would be selected together.
        val items =
            currentList.map {
                it.copy(isSelected = (title == it.titleRes))
            }
        submitList(items)
    }

    /**
     * Returns null until some row has been tapped.
     */
    fun getSelectedDescribingItem(): DescribingItem? = currentList.firstOrNull { it.isSelected }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val item = getItem(position) ?: return
        (holder as? Ob7DescribingViewHolder)?.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val binding = ItemOb7DescribingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Ob7DescribingViewHolder(binding)
    }

    /**
     * Identity is titleRes and content is data-class equality, so a selection change counts as a
     * content change of the same item and is rebound in place instead of being removed and
     * reinserted.
     */
    class DiffCallback : DiffUtil.ItemCallback<DescribingItem>() {
        override fun areItemsTheSame(
            oldItem: DescribingItem,
            newItem: DescribingItem,
        ): Boolean = oldItem.titleRes == newItem.titleRes

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(
            oldItem: DescribingItem,
            newItem: DescribingItem,
        ): Boolean = oldItem == newItem
    }

    inner class Ob7DescribingViewHolder(
        private val binding: ItemOb7DescribingBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: DescribingItem) {
            binding.root.background =
                ContextCompat.getDrawable(
                    binding.root.context,
                    if (item.isSelected) {
                        R.drawable.bg_item_ob7_shape_corner_16_stroke_2
                    } else {
                        R.drawable.bg_item_ob7_shape_corner_16
                    },
                )
            // Each rebind resets the listener, so the captured titleRes matches the item now shown
            // in this recycled row.
            binding.root.setOnClickListener { onSelectedItem(item.titleRes) }

            binding.tvTitle.setText(
                SpanHelper.toStyledText(
                    binding.tvTitle.context.getString(item.titleRes),
                    FontProvider.getFont(binding.tvTitle.context, item.isSelected),
                ),
            )
            binding.ivDescribing.setImageResource(item.imgRes)
        }
    }
}
