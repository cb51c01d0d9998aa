/*
 * Styles one category item by its isSelected flag. A selected item gets the green rounded
 * background and white title text. Any other item gets the secondary background and the
 * color_daynight_black80 text colour.
 */
package ai.fenribex.grammargpt.ui.history.viewholders

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemHistoryCategoryBinding
import ai.fenribex.grammargpt.ext.getContextColor
import ai.fenribex.grammargpt.ext.getContextDrawable
import unnamed.CategoryHistoryItem

class CategoryHistoryViewHolder(
    private val binding: ItemHistoryCategoryBinding
) : BaseUIItemViewHolder<CategoryHistoryItem>(binding.root) {
    override fun bind(item: CategoryHistoryItem) {
        with(binding) {
            root.context.apply {
                // Both branches set the background and the text colour on every bind, so a
                // recycled view that was selected before does not keep its old look.
                root.background = getContextDrawable(if (item.isSelected) R.drawable.bg_button_green_radius_16 else R.drawable.bg_item_button_secondary_radius_16_divider)
            }
            tvTitle.apply {
                text = item.title
                setTextColor(if (item.isSelected) root.context.getContextColor(R.color.white)
                else root.context.getContextColor(R.color.color_daynight_black80))
            }
        }
    }
}
