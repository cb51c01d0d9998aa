/*
 * Recycler holder that keeps the item binding and uses the binding's root as its view.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter73Binding

class PremiumAdapter73ViewHolder(
    val binding: ItemPremiumAdapter73Binding,
) : RecyclerHolder(binding.root)
