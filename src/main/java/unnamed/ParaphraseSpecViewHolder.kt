/*
 * Holds a specification row binding together with its adapter for the recycler list; it adds no
 * other behaviour.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ItemKeyboardParaphraseSpecificationBinding
import androidx.recyclerview.widget.RecyclerView

class ParaphraseSpecViewHolder(val adapter: SpecificationAdapter, val binding: ItemKeyboardParaphraseSpecificationBinding) : RecyclerView.ViewHolder(binding.root) {
}
