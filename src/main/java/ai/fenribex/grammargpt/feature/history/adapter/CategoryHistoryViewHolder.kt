/*
 * Binds one HistoryCategory to its row by switching both the background drawable and the title
 * colour on isSelected. A selected category gets the green background with white text. An
 * unselected one gets the divider-style secondary background with the day/night black text colour.
 */
package ai.fenribex.grammargpt.feature.history.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemHistoryCategoryBinding
import androidx.core.content.ContextCompat
import unnamed.HistoryCategory

class CategoryHistoryViewHolder(private val binding: ItemHistoryCategoryBinding) :
    BaseUIItemViewHolder<HistoryCategory>(binding.root) {

    override fun bind(item: HistoryCategory) {
        binding.root.apply {
            background = ContextCompat.getDrawable(
                context, if (!item.isSelected) R.drawable.bg_item_button_secondary_radius_16_divider
                else R.drawable.bg_button_green_radius_16
            )
        }
        binding.title.apply {
            // Both branches below always set a colour, so a recycled row never keeps the style of
            // its previous category.
            setText(item.title)
            setTextColor(
                if (item.isSelected) ContextCompat.getColor(
                    context,
                    R.color.white
                ) else ContextCompat.getColor(context, R.color.color_daynight_black80)
            )
        }
    }
}
