/*
 * Binds one tone row, switching background, font and text color between a highlighted and a plain
 * style. A row is highlighted only when the tone is selected and its group is selected. Clicking
 * the row passes the bound item to the callback.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemParaphraseToneBinding
import androidx.core.content.ContextCompat
import co.solvaza.library.extension.getColorCompat
import unnamed.FontProvider
import unnamed.ParaphraseTone
import unnamed.SpanHelper

class ParaphraseSelectToneViewHolder(
    private val binding: ItemParaphraseToneBinding,
    var onItemClick: ((ParaphraseTone) -> Unit)? = null,
) :
    BaseUIItemViewHolder<ParaphraseTone>(binding.root) {
    override fun bind(item: ParaphraseTone) {
        with(binding) {
            root.apply {
                // Both flags are required, so a selected tone in an unselected group looks plain.
                background = if (item.selected && item.groupSelected)
                    ContextCompat.getDrawable(context, R.drawable.bg_paraphrase_tone_selected)
                else
                    ContextCompat.getDrawable(context, R.drawable.bg_item_paraphrase_tone)

                val tone = item.tone

                // The listener is set again on each bind, so a click reports the item from the
                // latest bind.
                setOnClickListener {
                    onItemClick?.invoke(item)
                }

                val fontRes = if (item.selected && item.groupSelected)
                    FontProvider.getFont(context, true)
                else
                    FontProvider.getFont(context, false)

                txtTone.text = SpanHelper.buildStyledText(tone, fontRes)

                txtTone.setTextColor(context.getColorCompat(if (item.selected && item.groupSelected) R.color.color_daynight_black80 else R.color.color_daynight_black60))
            }
        }
    }
}
