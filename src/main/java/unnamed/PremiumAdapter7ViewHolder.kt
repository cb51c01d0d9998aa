/*
 * A RecyclerHolder built on the binding's root view, keeping the binding for view access.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter7Binding

class PremiumAdapter7ViewHolder(val binding: ItemPremiumAdapter7Binding) :
    RecyclerHolder(binding.root)
