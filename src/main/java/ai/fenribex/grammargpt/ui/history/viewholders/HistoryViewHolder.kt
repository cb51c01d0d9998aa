/*
 * Binds a read-only history entry by copying its time, type, question and answer strings into four
 * text views. There is no checkbox or callback.
 */
package ai.fenribex.grammargpt.ui.history.viewholders

import ai.fenribex.grammargpt.bases.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemHistoryV2Binding
import unnamed.HistoryItem

class HistoryViewHolder(
    private val binding: ItemHistoryV2Binding
) : BaseUIItemViewHolder<HistoryItem>(binding.root) {
    override fun bind(item: HistoryItem) {
        with(binding) {
            tvTime.text = item.time
            tvType.text = item.type
            tvQuestion.text = item.question
            tvAnswer.text = item.answer
        }
    }
}
