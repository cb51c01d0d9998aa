/*
 * RecyclerHolder for an ItemPremiumAdapter4Binding, passing the binding's root view to the base
 * class.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter4Binding

class ItemPremiumViewHolder(val binding: ItemPremiumAdapter4Binding) : RecyclerHolder(binding.root)
