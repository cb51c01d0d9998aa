/*
 * Shows email templates in a RecyclerView, inflating one item layout per row and filling its icon,
 * title and content from resource ids supplied by EmailTemplateUiMapper. Clicking a row passes its
 * template to the callback given to the constructor. ListAdapter uses DiffCallback to compute row
 * changes when a new list is submitted.
 */
package ai.fenribex.grammargpt.feature.email.templates.adapter

import ai.fenribex.grammargpt.databinding.ItemEmailTemplateBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import unnamed.EmailTemplate
import unnamed.EmailTemplateUiMapper

/**
 * Adapter for Email Templates
 */
class AllEmailTemplatesAdapter(
    private val onTemplateClick: (EmailTemplate) -> Unit,
) : ListAdapter<EmailTemplate, AllEmailTemplatesAdapter.EmailTemplateViewHolder>(DiffCallback()) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): EmailTemplateViewHolder {
        val binding =
            ItemEmailTemplateBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
        return EmailTemplateViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: EmailTemplateViewHolder,
        position: Int,
    ) {
        holder.bind(getItem(position))
    }

    inner class EmailTemplateViewHolder(
        private val binding: ItemEmailTemplateBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(template: EmailTemplate) {
            binding.templateIcon.setImageResource(EmailTemplateUiMapper.iconRes(template))
            binding.templateTitle.text = binding.root.context.getString(EmailTemplateUiMapper.titleRes(template))
            binding.templateContent.text = binding.root.context.getString(EmailTemplateUiMapper.contentRes(template))

            // The listener is set again on every bind, so a recycled holder reports the template
            // it currently shows.
            binding.container.setOnClickListener {
                onTemplateClick(template)
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<EmailTemplate>() {
        override fun areItemsTheSame(
            oldItem: EmailTemplate,
            newItem: EmailTemplate,
        ): Boolean {
            // Rows count as the same item only when both key and id match; a change to either is
            // handled as a removal plus an insertion.
            return oldItem.key == newItem.key && oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: EmailTemplate,
            newItem: EmailTemplate,
        ): Boolean {
            // Relies on EmailTemplate's equals; any difference it detects makes the row bind
            // again.
            return oldItem == newItem
        }
    }
}
