package unnamed

import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter31Binding

/**
 * The inflated binding's root becomes the holder's item view.
 */
class PremiumAdapterViewHolder2(val binding: ItemPremiumAdapter31Binding):
    RecyclerHolder(binding.root)
