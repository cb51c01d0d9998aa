package ai.fenribex.grammargpt.feature.history.adapter

import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemHistoryV2Binding
import unnamed.HistoryRecord

class HistoryViewHolder(private val binding: ItemHistoryV2Binding) :
    BaseUIItemViewHolder<HistoryRecord>(binding.root) {
    /**
     * This fills in the text only; the adapter sets click handling.
     */
    override fun bind(item: HistoryRecord) {
        binding.tvTime.text = item.getTime()
        binding.tvType.text = item.getType()
        binding.tvQuestion.text = item.getQuestion()
        binding.tvAnswer.text = item.getAnswer()
    }
}
