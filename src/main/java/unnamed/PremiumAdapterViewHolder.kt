/*
 * A RecyclerHolder that keeps its ItemPremiumAdapter3Binding, whose root serves as the item view.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter3Binding

class PremiumAdapterViewHolder(val binding: ItemPremiumAdapter3Binding) :
    RecyclerHolder(binding.root) {

}
