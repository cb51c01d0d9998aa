/*
 * Binds one mode group row: the background, radio tint and text colors follow the group's selected
 * flag, and a nested flex-wrapped list shows the group's tones. A tap on the row reports the group
 * as bound. A tap on a tone reports a copy of the group with only that tone selected. Both go
 * through the same onItemClick, which the adapter supplies.
 */
package ai.fenribex.grammargpt.feature.paraphrase.selectmode.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.core.ui.decoration.SpaceItemDecoration
import ai.fenribex.grammargpt.databinding.ItemParaphraseModeBinding
import ai.fenribex.grammargpt.feature.paraphrase.result.adapter.ParaphraseSelectToneAdapter
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import co.solvaza.library.extension.getColorCompat
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import unnamed.ParaphraseToneGroup

class ParaphraseSelectModeViewHolder(
    private val binding: ItemParaphraseModeBinding,
    var onItemClick: ((ParaphraseToneGroup) -> Unit)? = null
) : BaseUIItemViewHolder<ParaphraseToneGroup>(binding.root) {
    override fun bind(item: ParaphraseToneGroup) = binding.run {
        // The listener is replaced on each bind, so it reports the item currently shown rather
        // than one bound earlier to this reused holder.
        root.setOnClickListener { onItemClick?.invoke(item) }
        root.background = ContextCompat.getDrawable(
            root.context,
            if (item.selected) R.drawable.bg_paraphrase_mode_select
            else R.drawable.bg_item_button_secondary_radius_16_divider
        )

        rcvToneMood.apply {
            // A fresh flexbox manager lets the tone chips wrap onto new lines, starting from the
            // left.
            val lm = FlexboxLayoutManager(context).apply {
                flexWrap = FlexWrap.WRAP
                flexDirection = FlexDirection.ROW
                justifyContent =
                    JustifyContent.FLEX_START
            }
            layoutManager = lm
            // Holders are reused across binds, so the spacing decoration is added only once;
            // otherwise the offsets would stack up.
            if (itemDecorationCount == 0) {
                // Without a context, the gap falls back to 0 pixels.
                val space = context?.resources?.getDimension(R.dimen.space_8)?.toInt() ?: 0
                addItemDecoration(SpaceItemDecoration(itemPosition = { _, rect ->
                    rect.right = space
                    rect.top = space
                }))
            }

            // A new tone adapter is made on each bind, so a picked tone is reported up with its
            // mode and comes back selected in the item.
            val toneAdapter = ParaphraseSelectToneAdapter().apply {
                // tones must be non-null here. Each tone copy gets groupSelected from the group's
                // selected flag.
                submitItems(item.tones!!.map { it.copy(groupSelected = item.selected) }.toMutableList())
                onItemClick = { tone ->
                    this.selectTone(tone.tone)
                    // Choosing a tone reports its mode with that tone selected, which also selects
                    // an unselected mode. The qualified this reaches the holder's callback, because
                    // the unqualified onItemClick here is the tone adapter's own.
                    this@ParaphraseSelectModeViewHolder.onItemClick?.invoke(
                        item.copy(tones = item.tones!!.map { it.copy(selected = it.tone.equals(tone.tone, true)) })
                    )
                }
            }

            adapter = toneAdapter
        }

        rbParaphraseMode.apply {
            isChecked = item.selected
            // Disabled and enabled states get the same color, so the tint depends only on
            // selection.
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_enabled)
            )
            val colorRes = context.getColorCompat(
                if (item.selected) R.color.white else R.color.color_daynight_black
            )
            val colors = intArrayOf(colorRes, colorRes)
            buttonTintList = ColorStateList(states, colors)
        }
        tvParaphraseModeTitle.apply {
            text = item.title
            setTextColor(
                context.getColorCompat(
                    if (item.selected) R.color.white else R.color.color_daynight_black
                )
            )
        }
        // When the row is unselected, the subtitle uses color_daynight_black30 instead of the
        // title's color.
        tvSpecifyFor.setTextColor(
            tvSpecifyFor.context.getColorCompat(
                if (item.selected) R.color.white else R.color.color_daynight_black30
            )
        )
    }
}
