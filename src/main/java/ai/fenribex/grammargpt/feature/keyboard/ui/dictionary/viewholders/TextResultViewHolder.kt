/*
 * Shows a ResultText in a single text view and takes its text and background colors from
 * ThemeColors on each bind.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.dictionary.viewholders

import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemTextResultKeyboardBinding

import android.graphics.drawable.GradientDrawable

import unnamed.ResultText
import unnamed.ThemeColors

class TextResultViewHolder(private val binding: ItemTextResultKeyboardBinding) :
    BaseUIItemViewHolder<ResultText>(binding.root) {

    override fun bind(item: ResultText) {
        binding.keyboardResultText.text = item.text
        binding.keyboardResultText.setTextColor(ThemeColors.textColor(binding.keyboardResultText.context))
        // Only a GradientDrawable background is recolored; any other kind of background, or none
        // at all, keeps its own color.
        val background = binding.keyboardResultText.background
        (background as? GradientDrawable)?.let { drawable ->
            drawable.setColor(ThemeColors.backgroundColor(binding.keyboardResultText.context))
        }
        // The same drawable object read above is assigned back to the view.
        binding.keyboardResultText.background = background
    }
}
