/*
 * Recycler holder that keeps its item binding and hands the binding's root view to the base
 * holder.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter512Binding

class PremiumAdapter512ViewHolder(val binding: ItemPremiumAdapter512Binding) :
    RecyclerHolder(binding.root)
