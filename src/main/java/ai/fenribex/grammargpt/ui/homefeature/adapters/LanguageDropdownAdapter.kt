/*
 * Displays email language options, each with a flag, a name and a check mark on the option whose
 * id matches selectedLanguageId. The selection lives in the adapter, and each holder reads it at
 * bind time. setSelectedLanguage updates it and rebinds only the rows for the old and new ids.
 * Tapping a row only reports the option through onLanguageSelected and does not change the
 * adapter's selection, so the caller must call setSelectedLanguage to move the check mark.
 */
package ai.fenribex.grammargpt.ui.homefeature.adapters

import ai.fenribex.grammargpt.databinding.ItemLanguageDropdownBinding
import ai.fenribex.grammargpt.models.EmailLanguageOption
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

class LanguageDropdownAdapter(
    private val onLanguageSelected: (EmailLanguageOption) -> Unit
) : ListAdapter<EmailLanguageOption, LanguageDropdownAdapter.LanguageViewHolder>(DiffCallback()) {

    /**
     * Null until setSelectedLanguage is first called, so until then no row shows the check mark.
     */
    private var selectedLanguageId: String? = null

    /**
     * There is no early return for an unchanged id, so reselecting the current language notifies
     * the same row twice. Ids not in currentList give -1 and are skipped. For example, moving from
     * "en" at index 0 to "fr" at index 2 rebinds rows 0 and 2.
     */
    fun setSelectedLanguage(languageId: String) {
        val previousSelected = selectedLanguageId
        selectedLanguageId = languageId
        
        // Notify items that changed selection
        previousSelected?.let { id ->
            val index = currentList.indexOfFirst { it.id == id }
            if (index >= 0) {
                notifyItemChanged(index)
            }
        }
        
        val newIndex = currentList.indexOfFirst { it.id == languageId }
        if (newIndex >= 0) {
            notifyItemChanged(newIndex)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val binding = ItemLanguageDropdownBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LanguageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val language = getItem(position)
        holder.bind(language)
    }

    inner class LanguageViewHolder(
        private val binding: ItemLanguageDropdownBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(language: EmailLanguageOption) {
            binding.apply {
                tvLanguageFlag.text = language.flagEmoji
                tvLanguageName.text = language.displayName
                
                // Show selected indicator
                val isSelected = language.id == selectedLanguageId
                ivLanguageSelected.visibility = if (isSelected) View.VISIBLE else View.GONE
                
                // Click handler
                llLanguageItem.setOnClickListener {
                    onLanguageSelected(language)
                }
            }
        }
    }

    /**
     * Rows are matched by id, so a changed name or flag under the same id rebinds that row in
     * place rather than removing and inserting it.
     */
    class DiffCallback : DiffUtil.ItemCallback<EmailLanguageOption>() {
        override fun areItemsTheSame(oldItem: EmailLanguageOption, newItem: EmailLanguageOption): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: EmailLanguageOption, newItem: EmailLanguageOption): Boolean {
            return oldItem == newItem
        }
    }
}
