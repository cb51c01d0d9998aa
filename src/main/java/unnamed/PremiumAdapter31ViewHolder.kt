/*
 * Keeps the item binding and hands its root view to RecyclerHolder.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter31Binding

class PremiumAdapter31ViewHolder(val binding: ItemPremiumAdapter31Binding):
    RecyclerHolder(binding.root)
