/*
 * Shows one text result in the dictionary panel and colors its text and card background from
 * ThemeUtils each time the row is bound.
 */
package ai.fenribex.grammargpt.keyboard.ui.dictionary.viewholders

import ai.fenribex.grammargpt.bases.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemTextResultKeyboardBinding
import android.graphics.drawable.GradientDrawable
import unnamed.TextResultItem
import unnamed.ThemeUtils

/**
 * ViewHolder for simple text result display in dictionary panel.
 */
class TextResultViewHolder(
    private val binding: ItemTextResultKeyboardBinding
) : BaseUIItemViewHolder<TextResultItem>(binding.root) {

    override fun bind(item: TextResultItem) {
        binding.apply {
            tvText.text = item.text
            tvText.setTextColor(ThemeUtils.secondaryTextColor(tvText.context))

            // Apply adaptive card background
            val background = tvText.background
            (background as? GradientDrawable)?.apply {
                setColor(ThemeUtils.cardBackgroundColor(tvText.context))
            }
            tvText.background = background
        }
    }
}
