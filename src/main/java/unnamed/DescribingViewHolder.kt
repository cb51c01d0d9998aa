package unnamed

import ai.fenribex.grammargpt.databinding.ItemOb7DescribingBinding

import androidx.recyclerview.widget.RecyclerView

/**
 * The adapter may be null; the item view is the binding's root.
 */
class DescribingViewHolder(val adapter: SpecificationAdapter?, val binding: ItemOb7DescribingBinding
) : RecyclerView.ViewHolder(binding.root)
