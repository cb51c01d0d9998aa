/*
 * Keeps a dropdown option row binding and its adapter, handing the row's root view to the
 * superclass.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ItemDropdownOptionBinding
import androidx.recyclerview.widget.y

class DropdownOptionViewHolder(
    val adapter: MultiTypeOptionAdapter,
    val binding: ItemDropdownOptionBinding
) : y(binding.root)
