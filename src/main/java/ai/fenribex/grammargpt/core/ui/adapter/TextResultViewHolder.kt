/*
 * Shows a ResultText in a list row by copying its text into the resultText view each time the row
 * is bound.
 */
package ai.fenribex.grammargpt.core.ui.adapter

import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemTextResultBinding
import unnamed.ResultText

/**
 * Class TextResultViewHolder
 */
class TextResultViewHolder(private val binding: ItemTextResultBinding) :
    BaseUIItemViewHolder<ResultText>(binding.root) {
    override fun bind(element: ResultText) {
        binding.resultText.text = element.text
    }
}
