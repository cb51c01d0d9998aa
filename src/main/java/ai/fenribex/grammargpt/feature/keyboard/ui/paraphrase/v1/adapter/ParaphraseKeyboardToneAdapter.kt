/*
 * Shows a flat list of tone chips, styling each by its selected flag and forwarding taps through
 * onItemClick. Selection lives in the ToneItem data, not in the adapter: setItemSelected rebuilds
 * the list with new flags and resubmits it. DiffCallback matches rows by label, so only chips
 * whose flag changed are rebound.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v1.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.setGradientColor
import ai.fenribex.grammargpt.databinding.ItemKeyboardToneBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import unnamed.FontProvider
import unnamed.SpanHelper
import unnamed.ThemeColors
import unnamed.ToneItem

class ParaphraseKeyboardToneAdapter :
    ListAdapter<ToneItem, RecyclerView.ViewHolder>(DiffCallback()) {
    var onItemClick: ((ToneItem) -> Unit)? = null
    /**
     * Computed from currentList on each read, so it reflects the latest submitted list; it is null
     * when no item is flagged.
     */
    val selectedItem: ToneItem?
        get() = currentList.firstOrNull { it.selected }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        (holder as? ParaphraseKeyboardToneViewHolder)?.bind(item)
        // The listener captures the bound item, so it is set again on every bind and a recycled
        // view reports its new row.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(item)
        }
    }

    fun setItemSelected(item: ToneItem) {
        // Uses ==, so every item equal to the argument becomes selected and all others are
        // cleared; for tones A, B, C and item B the result is A off, B on, C off.
        val list = currentList.map { it.copy(selected = it == item) }
        submitList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParaphraseKeyboardToneViewHolder {
        val binding =
            ItemKeyboardToneBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.item_keyboard_tone, parent, false))
        return ParaphraseKeyboardToneViewHolder(binding)
    }

     inner class ParaphraseKeyboardToneViewHolder(
        val binding: ItemKeyboardToneBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ToneItem) {
            binding.root.apply {
                val isDark = ThemeColors.isNightMode(context)
                val bgColor = if (item.selected) {
                    ThemeColors.selectedBackground(context)
                } else {
                    ThemeColors.unselectedBackground(context)
                }
                setGradientColor(bgColor)
                val textColor = ContextCompat.getColor(
                    binding.txtLabel.context,
                    if (item.selected || isDark) R.color.white else R.color.black
                )
                binding.txtLabel.text = SpanHelper.buildStyledText(
                    item.label, FontProvider.getFont(binding.txtLabel.context, item.selected)
                )
                binding.txtLabel.setTextColor(
                    textColor
                )

            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<ToneItem>() {
        /**
         * Rows are identified by label, so two tones with the same label count as one row.
         */
        override fun areItemsTheSame(oldItem: ToneItem, newItem: ToneItem) =
            oldItem.label == newItem.label

        override fun areContentsTheSame(oldItem: ToneItem, newItem: ToneItem) = oldItem == newItem
    }
}
