/*
 * Binds one paraphrase option: a title plus a wrapping grid of tone chips. Every bind installs a
 * fresh Flexbox layout manager and a new KeyboardParaphraseToneAdapter built from the option's
 * tones. Tone selection therefore lives only in that adapter and resets to the option's data on
 * rebind. Spacing decoration is added once per RecyclerView so repeated binds do not stack it.
 */
package ai.fenribex.grammargpt.keyboard.ui.paraphrase.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemParaphraseKeyboardOptionBinding
import ai.fenribex.grammargpt.views.SpaceItemDecoration
import android.graphics.drawable.GradientDrawable
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import unnamed.ParaphraseOption
import unnamed.getSurfaceColor
import unnamed.getTitleTextColor

class ParaphraseKeyboardOptionHolder(
    private val binding: ItemParaphraseKeyboardOptionBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: ParaphraseOption) {
        binding.apply {
            val context = root.context
            // Falls back to 0 spacing when no context or resources are available.
            val space8 = context?.resources?.getDimension(R.dimen.space_8)?.toInt() ?: 0
            val space32 = context?.resources?.getDimension(R.dimen.space_32)?.toInt() ?: 0
            root.apply {
                // Reuses the layout's own background and, when it is a GradientDrawable, fills it
                // with the surface colour.
                background = background?.apply {
                    if (this is GradientDrawable) {
                        this.setColor(root.context.getSurfaceColor())
                    }
                }
            }
            rcvTone.apply {
                layoutManager = FlexboxLayoutManager(this.context).apply {
                    flexWrap = FlexWrap.WRAP
                    flexDirection = FlexDirection.ROW
                    justifyContent = JustifyContent.FLEX_START
                }
                // Holders are reused, so without this check each rebind would add another 8 px
                // right and top gap to every chip.
                if (itemDecorationCount == 0) {
                    addItemDecoration(
                        SpaceItemDecoration { _, rect ->
                            rect.right = space8
                            rect.top = space8
                        }
                    )
                }
                adapter = KeyboardParaphraseToneAdapter(
                    item.tones.map {
                        // Each tone is rebuilt with withOptionType using the option's type before
                        // being handed to the adapter.
                        it.withOptionType(item.type)
                    }.toMutableList()
                ).apply {
                    // Extra bottom padding once the tones wrap past a single row
                    setPadding(
                        space8, space8, 0,
                        if (item.tones.size <= 4) space8 else space32
                    )
                    // Set inside apply, before the adapter is attached, so every holder it creates
                    // receives this handler. A tap only updates this adapter's selection and is
                    // not reported outside the holder.
                    onItemClick = {
                        selectTone(it.name)
                    }
                }
            }
            tvMode.apply {
                text = item.title
                // The title colour comes from the context each bind, so it follows the current
                // theme colour helpers.
                setTextColor(this.context.getTitleTextColor())
            }
        }
    }
}
