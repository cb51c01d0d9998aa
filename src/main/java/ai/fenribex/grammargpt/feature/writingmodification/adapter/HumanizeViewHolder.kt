/*
 * Binds one sub-option chip and hands the tapped item to onItemClick. The item counts as active
 * only when isSelected and isNew are both true. That one flag switches the background drawable,
 * text size, typeface choice and text color together.
 */
package ai.fenribex.grammargpt.feature.writingmodification.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemHumanizeBinding
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import co.solvaza.library.extension.getColorCompat
import unnamed.FeatureFlags
import unnamed.FontProvider
import unnamed.SubOptionItem

class HumanizeViewHolder(
    private val binding: ItemHumanizeBinding,
    var onItemClick: ((SubOptionItem) -> Unit)? = null
) : BaseUIItemViewHolder<SubOptionItem>(binding.root) {
    override fun bind(item: SubOptionItem) {
        val ctx = binding.root.context
        // Both flags are needed. For example, isSelected true with isNew false still draws the
        // bordered primary background at 14sp with the black60 color.
        val isActive = item.isSelected && item.isNew

        binding.root.setOnClickListener { onItemClick?.invoke(item) }

        binding.root.background = ContextCompat.getDrawable(
            binding.root.context,
            if (isActive) R.drawable.bg_button_green_radius_16 else R.drawable.bg_button_primary_radius_16_border
        )

        // Visibility of the new tag depends only on the feature flag, never on the bound item.
        binding.tvNew.isVisible = FeatureFlags.newTag.isEnabled()


        binding.tvHumanize.apply {
            // Active text is shrunk by half a unit, 13.5 against 14.
            textSize = if (isActive) 13.5F else 14f
            typeface = FontProvider.getTypeface(ctx, isActive)
            setTextColor(
                getColorCompat(
                    context,
                    if (isActive) R.color.white else R.color.color_daynight_black60
                )
            )
        }
    }

}
