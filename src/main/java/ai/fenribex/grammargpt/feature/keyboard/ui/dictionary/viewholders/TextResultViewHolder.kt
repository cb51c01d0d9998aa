package ai.fenribex.grammargpt.feature.keyboard.ui.dictionary.viewholders

import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemTextResultKeyboardBinding

import android.graphics.drawable.GradientDrawable

import unnamed.ResultText
import unnamed.ThemeColors

class TextResultViewHolder(private val binding: ItemTextResultKeyboardBinding) :
    BaseUIItemViewHolder<ResultText>(binding.root) {

    override fun bind(item: ResultText) {
        binding.tvText.text = item.text
        binding.tvText.setTextColor(ThemeColors.textColor(binding.tvText.context))
        // Only a GradientDrawable background gets the theme fill. Any other background is left
        // unchanged.
        val background = binding.tvText.background
        (background as? GradientDrawable)?.let { drawable ->
            drawable.setColor(ThemeColors.backgroundColor(binding.tvText.context))
        }
        binding.tvText.background = background
    }
}
