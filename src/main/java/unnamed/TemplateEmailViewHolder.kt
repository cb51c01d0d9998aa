/*
 * Holder that keeps the item binding and an optional adapter callback, built on the binding's root
 * view.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ItemTemplateEmailBinding

class TemplateEmailViewHolder(
    val callback: MultiTypeOptionAdapter?,
    val binding: ItemTemplateEmailBinding,
) : androidx.recyclerview.widget.y(binding.root)
