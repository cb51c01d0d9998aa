/*
 * Shows language options as a dropdown list and marks the one whose id matches a remembered
 * selection with a check icon. The caller supplies the list through ListAdapter and reports the
 * choice with setSelectedLanguage. Row clicks go back through onLanguageSelected, and a click does
 * not change the selection by itself.
 */
package ai.fenribex.grammargpt.feature.email.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemLanguageDropdownBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import unnamed.EmailLanguageOption

class LanguageDropdownAdapter(
    private val onLanguageSelected: (EmailLanguageOption) -> Unit
) : ListAdapter<EmailLanguageOption, LanguageDropdownAdapter.LanguageViewHolder>(DiffCallback()) {

    /**
     * Only the id is kept, so the mark survives a new list whose options are different objects
     * with the same id. Null means no row is marked.
     */
    private var selectedLanguageId: String? = null

    /**
     * Rebinds just the old and new rows instead of the whole list. An id that is not in the
     * current list is still stored, and its row shows the mark once a matching row is bound.
     */
    fun setSelectedLanguage(languageId: String) {
        val previous = selectedLanguageId
        selectedLanguageId = languageId

        previous?.let { id ->
            val index = currentList.indexOfFirst { it.id == id }
            if (index >= 0) notifyItemChanged(index)
        }

        val index = currentList.indexOfFirst { it.id == languageId }
        if (index >= 0) notifyItemChanged(index)
    }

    inner class LanguageViewHolder(private val binding: ItemLanguageDropdownBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(language: EmailLanguageOption) {
            binding.tvLanguageFlag.text = language.flagEmoji
            binding.tvLanguageName.text = language.displayName
            binding.ivLanguageSelected.isVisible = language.id == selectedLanguageId

            binding.languageLayout.setOnClickListener {
                onLanguageSelected(language)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val binding = ItemLanguageDropdownBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.item_language_dropdown, parent, false))
        return LanguageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class DiffCallback : DiffUtil.ItemCallback<EmailLanguageOption>() {
        override fun areItemsTheSame(oldItem: EmailLanguageOption, newItem: EmailLanguageOption): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: EmailLanguageOption, newItem: EmailLanguageOption): Boolean {
            return oldItem == newItem
        }
    }
}
