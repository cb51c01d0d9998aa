/*
 * Binds a HistoryItem's time, endpoint name, input and result into the selectable row, and ties
 * its check box to the item's selection state.
 */
package ai.fenribex.grammargpt.feature.history.adapter

import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemHistorySelectableBinding
import unnamed.HistoryItem

class HistorySelectableViewHolder(
    private val binding: ItemHistorySelectableBinding,
    private val onCheckedChange: ((Long, Boolean) -> Unit)? = null
) : BaseUIItemViewHolder<HistoryItem>(binding.root) {
    override fun bind(item: HistoryItem) {
        binding.tvTime.text = item.time
        binding.tvType.text = item.endpointName
        binding.tvQuestion.text = item.contentInput
        binding.tvAnswer.text = item.contentResult
        // The listener is cleared first so that setting isChecked on a reused view does not report
        // a change for the previously bound item.
        binding.checkBox.setOnCheckedChangeListener(null)
        binding.checkBox.isChecked = item.isSelected
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            onCheckedChange?.invoke(item.itemId, isChecked)
        }
    }
}
