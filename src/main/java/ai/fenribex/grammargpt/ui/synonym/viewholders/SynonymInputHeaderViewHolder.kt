/*
 * Binds a header row for the synonym list: the item's title goes into the title view, and a
 * caption is picked from the request type. The title gets a rounded background in the fragment
 * background color once in init, and a tap on it calls the optional click callback. bind only sets
 * text, so rebinding a recycled holder leaves the background and listener in place.
 */
package ai.fenribex.grammargpt.ui.synonym.viewholders

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemSynonymInputHeaderBinding
import ai.fenribex.grammargpt.ui.synonym.WordRelationsRequestType
import ai.fenribex.grammargpt.ui.synonym.SynonymInputHeaderItem

import androidx.core.content.ContextCompat

import unnamed.BackgroundDrawableFactory

class SynonymInputHeaderViewHolder(
    private val binding: ItemSynonymInputHeaderBinding,
    private val onItemClickListener: (() -> Unit)? = null
) : BaseUIItemViewHolder<SynonymInputHeaderItem>(binding.root) {

    /**
     * Read once from the root view and reused by bind for every string lookup.
     */
    private val context = binding.root.context

    override fun bind(item: SynonymInputHeaderItem) {
        binding.tvTitle.text = item.title
        // SYNONYM and ANTONYM get their own labels; any other type falls back to the tap-to-copy
        // hint.
        binding.tvTapOnResult.text = when (item.type) {
            WordRelationsRequestType.SYNONYM -> context.getString(R.string.synonyms)
            WordRelationsRequestType.ANTONYM -> context.getString(R.string.antonyms)
            else -> context.getString(R.string.tap_on_result_to_copy)
        }
    }

    init {
        // The corner radius is the space_16 dimension, converted from pixels to a Float.
        binding.tvTitle.background = BackgroundDrawableFactory.createRoundedBackground(
            color = ContextCompat.getColor(binding.tvTitle.context, R.color.fragment_background_color),
            cornerRadius = binding.tvTitle.context.resources.getDimensionPixelSize(R.dimen.space_16).toFloat()
        )
        binding.tvTitle.setOnClickListener {
            // With the default null listener, taps on the title do nothing.
            onItemClickListener?.invoke()
        }
    }
}
