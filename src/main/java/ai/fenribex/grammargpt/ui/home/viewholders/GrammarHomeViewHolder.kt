/*
 * Fills a grammar card with an item's title, description, image and "new" badge, and reports taps
 * on the whole card.
 */
package ai.fenribex.grammargpt.ui.home.viewholders

import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemSquareGrammarHomeBinding
import android.view.View
import unnamed.GrammarHomeItem

class GrammarHomeViewHolder(
    private val binding: ItemSquareGrammarHomeBinding,
    private var onItemClickListener: ((GrammarHomeItem) -> Unit)? = null
) :
    BaseUIItemViewHolder<GrammarHomeItem>(binding.root) {

    override fun bind(item: GrammarHomeItem) {
        binding.tvTitle.text = item.title
        binding.tvDescription.text = item.description
        binding.ivThumb.setImageResource(item.imageRes)
        // GONE rather than INVISIBLE, so the badge takes no space on items that are not new.
        binding.tvNew.visibility = if (item.isNew) View.VISIBLE else View.GONE
        // Replaced on each bind, so a tap always reports the item most recently bound to this
        // reused view.
        binding.root.setOnClickListener {
            onItemClickListener?.invoke(item)
        }
    }
}
