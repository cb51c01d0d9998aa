/*
 * Shows email templates as selectable cards and identifies each template by the pair of id and
 * category, for selection, lookups and diffing alike. setSelectedTemplate and
 * clearSelectedTemplate update selectedTemplate and rebind only the affected rows. bind reads that
 * field to set each card's selected and activated states. The click callback receives the template
 * and whether it was selected when its row was last bound, so the caller decides whether to select
 * it or clear it.
 */
package ai.fenribex.grammargpt.feature.email.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemTemplateEmailBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import unnamed.EmailTemplate
import unnamed.EmailTemplateUiMapper

class QuickEmailTemplateAdapter(private val onTemplateClick: (EmailTemplate, Boolean) -> Unit) :
    ListAdapter<EmailTemplate, QuickEmailTemplateAdapter.EmailTemplateViewHolder>(DiffCallback()) {

    /**
     * The setter is internal. Assigning the field directly, instead of through the methods below,
     * rebinds no rows, so cards keep their old look until they are bound again.
     */
    var selectedTemplate: EmailTemplate? = null
        internal set

    /**
     * Does nothing when nothing is selected. Otherwise it rebinds only the row of the previously
     * selected template.
     */
    fun clearSelectedTemplate() {
        val current = selectedTemplate
        if (current != null) {
            selectedTemplate = null
            current.let { previous ->
                val index = currentList.indexOfFirst { it.id == previous.id && it.category == previous.category }
                if (index >= 0) notifyItemChanged(index)
            }
        }
    }

    /**
     * Passing null acts like clearSelectedTemplate. Matching uses both id and category, so two
     * templates that share an id but belong to different categories stay distinct.
     */
    fun setSelectedTemplate(template: EmailTemplate?) {
        val previous = selectedTemplate
        selectedTemplate = template

        previous?.let { prev ->
            val oldIndex = currentList.indexOfFirst { it.id == prev.id && it.category == prev.category }
            if (oldIndex >= 0) notifyItemChanged(oldIndex)
        }

        template?.let { newTemplate ->
            val newIndex = currentList.indexOfFirst { it.id == newTemplate.id && it.category == newTemplate.category }
            if (newIndex >= 0) notifyItemChanged(newIndex)
        }
    }

    inner class EmailTemplateViewHolder(private val binding: ItemTemplateEmailBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(template: EmailTemplate, position: Int, itemCount: Int) {
            binding.apply {
                icon.setImageResource(EmailTemplateUiMapper.iconRes(template))
                templateName.text = root.context.getString(EmailTemplateUiMapper.titleRes(template))

                // Gives the list outer padding. The first card gets the space_16 margin at the
                // start, the last card gets space_16 at the end, and every other card gets space_8
                // at the end as spacing. For three items this gives 16/8, 0/8 and 0/16; a single
                // item gets 16 on both sides.
                val layoutParams = contentLayout.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.marginStart = if (position == 0) {
                    root.context.resources.getDimensionPixelSize(R.dimen.space_16)
                } else {
                    0
                }
                layoutParams.marginEnd = if (position == itemCount - 1) {
                    root.context.resources.getDimensionPixelSize(R.dimen.space_16)
                } else {
                    root.context.resources.getDimensionPixelSize(R.dimen.space_8)
                }
                contentLayout.layoutParams = layoutParams

                val isSelected = template.id == selectedTemplate?.id &&
                        template.category == selectedTemplate?.category
                contentLayout.setSelected(isSelected)
                contentLayout.setActivated(isSelected)

                // isSelected is captured at bind time. It still matches the current state when
                // clicked, because the selection methods rebind the affected rows.
                contentLayout.setOnClickListener {
                    onTemplateClick(template, isSelected)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmailTemplateViewHolder {
        val binding =
            ItemTemplateEmailBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.item_template_email, parent, false))
        return EmailTemplateViewHolder(binding)
    }

    override fun onBindViewHolder(holder: EmailTemplateViewHolder, position: Int) {
        holder.bind(getItem(position), position, itemCount)
    }

    class DiffCallback : DiffUtil.ItemCallback<EmailTemplate>() {
        override fun areItemsTheSame(oldItem: EmailTemplate, newItem: EmailTemplate): Boolean {
            return oldItem.id == newItem.id && oldItem.category == newItem.category
        }

        override fun areContentsTheSame(oldItem: EmailTemplate, newItem: EmailTemplate): Boolean {
            return oldItem == newItem
        }
    }
}
