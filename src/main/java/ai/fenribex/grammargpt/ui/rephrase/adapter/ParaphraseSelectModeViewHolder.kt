/*
 * Binds one paraphrase mode row: a radio button, a title, a subtitle and a nested wrapping list of
 * the mode's tones, all styled from the mode's selected flag. Clicking the row reports the mode
 * through onItemClick. Clicking a tone moves the tone selection inside the nested list, and also
 * reports the mode if the mode is not yet selected. The nested adapter is rebuilt on every bind,
 * so a tone selection lasts only until the row is bound again.
 */
package ai.fenribex.grammargpt.ui.rephrase.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemParaphraseModeBinding
import ai.fenribex.grammargpt.views.SpaceItemDecoration
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import co.solvaza.library.extension.s
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import unnamed.ParaphraseModeItem

class ParaphraseSelectModeViewHolder(
    private val binding: ItemParaphraseModeBinding,
    var onItemClick: ((ParaphraseModeItem) -> Unit)? = null
) : BaseUIItemViewHolder<ParaphraseModeItem>(binding.root) {
    override fun bind(item: ParaphraseModeItem) {
        with(binding.root) {
            setOnClickListener {
                onItemClick?.invoke(item)
            }

            background = ContextCompat.getDrawable(
                context,
                if (item.selected) R.drawable.bg_paraphrase_mode_select else R.drawable.bg_item_button_secondary_radius_16_divider
            )
        }
        with(binding.rcvToneMood) {
            layoutManager =
                FlexboxLayoutManager(context)
                    .apply {
                        flexWrap = FlexWrap.WRAP
                        flexDirection = FlexDirection.ROW
                        justifyContent = JustifyContent.FLEX_START
                    }
            // The RecyclerView is reused across binds, so the spacing decoration is added only the
            // first time; without this check each rebind would stack another gap. The spacing
            // falls back to 0 when no resources are reachable.
            if (itemDecorationCount == 0) {
                val spaceValue = context?.resources?.getDimension(R.dimen.space_8)?.toInt() ?: 0
                addItemDecoration(
                    SpaceItemDecoration(
                        { _, outRect ->
                            outRect.right = spaceValue
                            outRect.top = spaceValue
                        }
                    )
                )
            }
            // Each tone is given the mode's selected flag through withSelected before it is shown.
            val toneItems = item.tones.map {
                it.withSelected(item.selected)
            }.toMutableList()

            val paraphraseItemAdapter = ParaphraseSelectToneAdapter()
            paraphraseItemAdapter.submitItems(toneItems)
            // Set before the adapter is attached, because its view holders copy the callback when
            // they are created. In a selected mode a tone click only moves the tone highlight.
            paraphraseItemAdapter.onItemClick = {
                paraphraseItemAdapter.selectTone(it.text)
                if (!item.selected) {
                    onItemClick?.invoke(item)
                }
            }
            adapter = paraphraseItemAdapter
        }
        with(binding.rbParaphraseMode) {
            isChecked = item.selected
            val radioColor = this.context.s(if (item.selected) R.color.white else R.color.color_daynight_black)
            // The enabled and disabled states get the same colour, so the radio tint stays the
            // same if the button is disabled.
            val colorStateList = ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf(android.R.attr.state_enabled)
                ),
                intArrayOf(
                    radioColor,
                    radioColor
                )
            )
            buttonTintList = colorStateList
        }
        with(binding.tvParaphraseModeTitle) {
            text = item.title
            setTextColor(context.s(if (item.selected) R.color.white else R.color.color_daynight_black))
        }
        with(binding.tvSpecifyFor) {
            setTextColor(context.s(if (item.selected) R.color.white else R.color.color_daynight_black30))
        }
    }
}
