/*
 * Binds a HistoryItem's time, endpoint name, input and result text into the normal history row; it
 * sets no listeners, since the adapter attaches the click handler.
 */
package ai.fenribex.grammargpt.feature.history.adapter

import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemHistoryV2Binding
import unnamed.HistoryItem

class HistoryViewHolder(private val binding: ItemHistoryV2Binding) :
    BaseUIItemViewHolder<HistoryItem>(binding.root) {
    override fun bind(item: HistoryItem) {
        binding.tvTime.text = item.time
        binding.tvType.text = item.endpointName
        binding.tvQuestion.text = item.contentInput
        binding.tvAnswer.text = item.contentResult
    }
}
