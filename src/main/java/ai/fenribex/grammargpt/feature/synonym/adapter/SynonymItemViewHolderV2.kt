/*
 * Fills one synonym row with the item's title and italic example, and sends taps on the copy and
 * volume icons to the listeners the adapter passed in.
 */
package ai.fenribex.grammargpt.feature.synonym.adapter

import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemSynonymItemV2Binding
import android.graphics.Typeface
import unnamed.SynonymItem

class SynonymItemViewHolderV2(
    private val binding: ItemSynonymItemV2Binding,
    var onItemClickListener: ((SynonymItem) -> Unit)? = null,
    var onVolumeClickListener: ((SynonymItem) -> Unit)? = null,
) : BaseUIItemViewHolder<SynonymItem>(binding.root) {

    override fun bind(item: SynonymItem) {
        binding.tvTitle.text = item.title
        binding.tvExample.apply {
                // Keeps the view's current typeface and only adds italic.
                setTypeface(typeface, Typeface.ITALIC)
                text = item.example
        }
        // Handlers are replaced on every bind, so a recycled row reports its current item.
        binding.icCopy.setOnClickListener {
            onItemClickListener?.invoke(item)
        }
        binding.icVolume.setOnClickListener {
            onVolumeClickListener?.invoke(item)
        }


    }

}
