/*
 * Binds one tone chip whose root view shows the tone text. Its background, font and text colour
 * switch to the selected style only when the tone is both selected and highlighted.
 */
package ai.fenribex.grammargpt.ui.rephrase.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemParaphraseToneBinding
import androidx.core.content.ContextCompat
import co.solvaza.library.extension.s
import unnamed.FontProvider
import unnamed.ParaphraseTone
import unnamed.SpanTextUtils

class ParaphraseSelectToneViewHolder(
    private val binding: ItemParaphraseToneBinding,
    var onItemClick: ((ParaphraseTone) -> Unit)? = null
) : BaseUIItemViewHolder<ParaphraseTone>(binding.root) {
    override fun bind(item: ParaphraseTone) {
        with(binding.root) {
            background = ContextCompat.getDrawable(
                context,
                if (item.selected && item.highlighted) R.drawable.bg_paraphrase_tone_selected else R.drawable.bg_item_paraphrase_tone
            )
            // Reports the item captured in this bind, through the callback passed in when the
            // holder was created.
            setOnClickListener {
                onItemClick?.invoke(item)
            }
            // The font chosen by that same selected-and-highlighted condition is applied to the
            // tone text through applyFont.
            text =
                SpanTextUtils.applyFont(item.text, FontProvider.getFont(context, item.selected && item.highlighted))
            setTextColor(
                context.s(
                    if (item.selected && item.highlighted) R.color.color_daynight_black80 else R.color.color_daynight_black60
                )
            )
        }
    }
}
