package ai.fenribex.grammargpt.feature.history.adapter

import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemHistorySelectableBinding
import unnamed.HistoryRecord

class HistorySelectableViewHolder(
    private val binding: ItemHistorySelectableBinding,
    private val onCheckedChange: ((Long, Boolean) -> Unit)? = null
) : BaseUIItemViewHolder<HistoryRecord>(binding.root) {
    /**
     * The checked state comes from the record, so a reused row shows its current item's selection.
     */
    override fun bind(item: HistoryRecord) {
        binding.tvTime.text = item.getTime()
        binding.tvType.text = item.getType()
        binding.tvQuestion.text = item.getQuestion()
        binding.tvAnswer.text = item.getAnswer()
        binding.checkBox.isChecked = item.isSelected()
        // The listener is set again on each bind, so it reports the id of the record bound most
        // recently.
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            onCheckedChange?.invoke(item.getId(), isChecked)
        }
    }
}
