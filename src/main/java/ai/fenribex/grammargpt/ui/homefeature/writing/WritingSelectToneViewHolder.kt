/*
 * Renders one tone option as a clickable row whose background, text style, size and color all
 * follow one selected flag, and passes clicks to a callback that can be set after construction.
 */
package ai.fenribex.grammargpt.ui.homefeature.writing

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemWritingToneOptionBinding
import ai.fenribex.grammargpt.ext.applyStyle
import androidx.core.content.ContextCompat
import co.solvaza.library.extension.getColorRes

class WritingSelectToneViewHolder(
    private val binding: ItemWritingToneOptionBinding,
    var onItemClick: ((WritingTone) -> Unit)? = null,
) : BaseUIItemViewHolder<WritingTone>(binding.root) {

    override fun bind(item: WritingTone) {
        // A tone counts as selected only when both flags are true, so a highlighted but disabled
        // tone keeps the unselected look.
        val selected = item.isEnabled && item.isHighlighted
        binding.root.background = ContextCompat.getDrawable(
            binding.root.context,
            if (selected) R.drawable.bg_button_green_radius_16 else R.drawable.bg_button_primary_radius_16_border
        )
        // The listener reads onItemClick at click time, so a callback assigned later still reaches
        // rows that are already bound.
        binding.root.setOnClickListener { onItemClick?.invoke(item) }
        binding.root.text = item.title.applyStyle(
            ToneStyles.styleFor(
                binding.root.context,
                selected
            )
        )
        binding.root.textSize = if (selected) 13.5f else 14f;
        binding.root.setTextColor(
            binding.root.context.getColorRes(
                if (selected) R.color.white
                else R.color.color_daynight_black60
            )
        )
    }
}
