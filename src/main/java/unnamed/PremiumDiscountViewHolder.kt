/*
 * Wraps the discount card binding so its root view can be recycled.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ItemPremiumDiscountBinding

class PremiumDiscountViewHolder(
    val binding: ItemPremiumDiscountBinding
) : RecyclerHolder(binding.root)
