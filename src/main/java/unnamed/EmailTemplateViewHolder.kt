/*
 * Holds an item binding and an optional TemplateAdapter; the binding's root view becomes the
 * RecyclerView item view.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ItemEmailTemplateBinding
import androidx.recyclerview.widget.RecyclerView

class EmailTemplateViewHolder(
    val adapter: TemplateAdapter?,
    val binding: ItemEmailTemplateBinding,
) : RecyclerView.ViewHolder(binding.root)
