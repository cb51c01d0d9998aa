/*
 * Binds a history entry's time, type, question and answer text. A checkbox reports the entry's
 * messageId and new checked state to an optional callback.
 */
package ai.fenribex.grammargpt.ui.history.viewholders

import ai.fenribex.grammargpt.bases.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemHistorySelectableBinding
import unnamed.HistoryItem

class HistorySelectableViewHolder(
    private val binding: ItemHistorySelectableBinding,
    private val onCheckChangeListener: ((messageId: Long, isChecked: Boolean) -> Unit)? = null
) : BaseUIItemViewHolder<HistoryItem>(binding.root) {
    override fun bind(item: HistoryItem) {
        with(binding) {
            tvTime.text = item.time
            tvType.text = item.type
            tvQuestion.text = item.question
            tvAnswer.text = item.answer
            checkBox.apply {
                // The listener is detached before isChecked is set. Otherwise, restoring state on
                // a recycled view would fire the listener left over from the previous item.
                setOnCheckedChangeListener(null)
                isChecked = item.isSelected
                setOnCheckedChangeListener { _, isChecked ->
                    onCheckChangeListener?.invoke(item.messageId, isChecked)
                }
            }
        }
    }
}
