package unnamed

import ai.fenribex.grammargpt.databinding.ItemParaphraseSpecificationBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps its item binding and the adapter that owns it.
 */
class ParaphraseSpecificationViewHolder(
    private val owner: ParaphraseSpecificationAdapter,
    private val binding: ItemParaphraseSpecificationBinding
) : RecyclerView.ViewHolder(binding.root)
