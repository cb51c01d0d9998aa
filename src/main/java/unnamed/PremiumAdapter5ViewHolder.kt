/*
 * View holder that only keeps the ItemPremiumAdapter5Binding for its item view.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter5Binding

class PremiumAdapter5ViewHolder(val binding: ItemPremiumAdapter5Binding) :
    RecyclerHolder(binding.root) {
}
