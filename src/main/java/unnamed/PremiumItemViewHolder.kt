/*
 * Holds a premium list item's binding, built on its root view.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter323Binding

class PremiumItemViewHolder(val binding: ItemPremiumAdapter323Binding):RecyclerHolder(binding.root)
