/*
 * View holder that keeps its generated binding and passes the binding's root upward.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter101Binding

class PremiumAdapterViewHolder4(val binding: ItemPremiumAdapter101Binding) : BaseViewHolder(
    binding.root
)
