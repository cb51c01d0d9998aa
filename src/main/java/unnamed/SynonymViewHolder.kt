/*
 * Binds a synonym item into a recycled row: title and italic example text, with the copy and
 * volume icons passing the item to two optional callbacks.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ItemSynonymItemV2Binding
import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import android.graphics.Typeface

class SynonymViewHolder(
    val binding: ItemSynonymItemV2Binding,
    val onItemClick: SynonymClickListener?,
    val onItemAction: SynonymClickListener?,
) :
    BaseUIItemViewHolder<SynonymItem>(binding.root) {
    override fun bind(item: SynonymItem) {
        binding.apply {
            title.text = item.wordWithIndex
            // Italic is reapplied on every bind, on top of the view's current typeface.
            example.setTypeface(example.typeface, Typeface.ITALIC)
            example.text =
                item.exampleWithPrefix
            // A null callback makes the matching icon click do nothing.
            copyIcon.setOnClickListener { onItemClick?.invoke(item) }
            volumeIcon.setOnClickListener { onItemAction?.invoke(item) }
        }
    }

}
