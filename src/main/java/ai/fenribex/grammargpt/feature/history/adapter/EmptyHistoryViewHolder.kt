/*
 * Shows the empty-history row. bind does nothing, so the row always shows only the fixed content
 * of its layout, whatever the item holds.
 */
package ai.fenribex.grammargpt.feature.history.adapter

import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemEmptyHistoryBinding
import unnamed.EmptyHistoryItem

class EmptyHistoryViewHolder(binding: ItemEmptyHistoryBinding) :
    BaseUIItemViewHolder<EmptyHistoryItem>(binding.root) {

    override fun bind(item: EmptyHistoryItem) {}
}
