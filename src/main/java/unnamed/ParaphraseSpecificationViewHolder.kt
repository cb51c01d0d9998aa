/*
 * RecyclerView row holder that keeps a generated item binding, whose root becomes the row view,
 * along with its parent adapter.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ItemParaphraseSpecificationBinding
import androidx.recyclerview.widget.RecyclerView

class ParaphraseSpecificationViewHolder(
    val parentAdapter: ParaphraseSpecificationAdapter,
    val binding: ItemParaphraseSpecificationBinding
) : RecyclerView.ViewHolder(binding.root)
