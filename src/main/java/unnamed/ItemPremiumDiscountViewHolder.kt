/*
 * Recycler holder keeping its binding, using the binding's root layout as item view.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ItemPremiumDiscountBinding

class ItemPremiumDiscountViewHolder(val binding: ItemPremiumDiscountBinding) : RecyclerHolder(binding.rootLayout)
