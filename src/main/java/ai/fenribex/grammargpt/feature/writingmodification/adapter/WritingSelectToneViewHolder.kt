/*
 * Binds one tone option row whose root view shows the item's name. When the item is both selected
 * and focused, the row gets the green background, the typeface chosen for that state, slightly
 * smaller text and white text color. Otherwise it gets the bordered background and the muted
 * color.
 */
package ai.fenribex.grammargpt.feature.writingmodification.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemWritingToneOptionBinding
import androidx.core.content.ContextCompat
import co.solvaza.library.extension.getColorCompat
import unnamed.FontProvider
import unnamed.SubOptionItem
import unnamed.applyTypeface

class WritingSelectToneViewHolder(
    private val binding: ItemWritingToneOptionBinding,
    var onItemClick: ((SubOptionItem) -> Unit)? = null
) : BaseUIItemViewHolder<SubOptionItem>(binding.root) {

    override fun bind(item: SubOptionItem) {
        // An item that is selected but not focused is drawn the same as an unselected one.
        val isSelectedAndFocused = item.isSelected() && item.isFocused()

        binding.root.background = ContextCompat.getDrawable(
            binding.root.context,
            if (isSelectedAndFocused) R.drawable.bg_button_green_radius_16
                else R.drawable.bg_button_primary_radius_16_border
        )

        // The listener is set again on each bind, so a recycled row reports the item it currently
        // shows.
        binding.root.setOnClickListener {
            onItemClick?.invoke(item)
        }

        // FontProvider picks the typeface from the highlight flag.
        binding.root.text = item.name()
            .applyTypeface(FontProvider.getTypeface(binding.root.context, isSelectedAndFocused))
        // Highlighted text is 13.5 rather than 14.
        binding.root.textSize = if (isSelectedAndFocused) 13.5f else 14f
        binding.root.setTextColor(
            binding.root.context.getColorCompat(
                if (isSelectedAndFocused) {
                    R.color.white
                } else {
                    R.color.color_daynight_black60
                }
            )
        )
    }
}
