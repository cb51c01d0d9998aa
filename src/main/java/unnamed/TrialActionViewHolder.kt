/*
 * Keeps the item's view binding and passes its root view to RecyclerHolder.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ItemDs9TrialActionBinding

class TrialActionViewHolder(val binding: ItemDs9TrialActionBinding) :
    RecyclerHolder(binding.root)
