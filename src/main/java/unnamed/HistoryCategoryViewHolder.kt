/*
 * Binds a history category item to its row, switching background and title colour by selection.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemHistoryCategoryBinding

class HistoryCategoryViewHolder(val binding: ItemHistoryCategoryBinding) : AbstractViewHolder(binding.root) {

    override fun bind(item: Any) {
        // The adapter passes items untyped; anything other than a CategoryItem throws
        // ClassCastException here.
        bindItem(item as CategoryItem)
    }

    fun bindItem(item: CategoryItem) {
        val context = binding.root.context
        binding.root.run {
            // Selected items get the green background and white text; unselected ones get the
            // secondary background and day/night black text.
            val selectedBackground = if (item.selected) R.drawable.bg_button_green_radius_16 else R.drawable.bg_item_button_secondary_radius_16_divider
            background = DrawableUtils.getDrawable(context, selectedBackground)
        }

        binding.title.run {
            text = item.title
            val selectedColor = if (item.selected) R.color.white else R.color.color_daynight_black80
            setTextColor(ColorCompat.getColor(context, selectedColor))
        }
    }
}
