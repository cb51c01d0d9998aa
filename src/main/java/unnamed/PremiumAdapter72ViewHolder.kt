/*
 * Recycler holder that keeps the item binding, with the binding's root as its view.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter72Binding

class PremiumAdapter72ViewHolder(
    val binding: ItemPremiumAdapter72Binding
) :  RecyclerHolder(binding.root)
