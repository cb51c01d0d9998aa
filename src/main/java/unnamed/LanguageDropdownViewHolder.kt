/*
 * Holds an item's language-dropdown binding with its adapter, using the binding's root view.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ItemLanguageDropdownBinding

import androidx.recyclerview.widget.RecyclerView

class LanguageDropdownViewHolder(
    val adapter: MultiTypeOptionAdapter,
    val binding: ItemLanguageDropdownBinding,
) : RecyclerView.ViewHolder(binding.root)
