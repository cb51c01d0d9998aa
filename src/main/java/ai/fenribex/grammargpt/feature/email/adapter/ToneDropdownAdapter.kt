/*
 * Shows tone options as a dropdown and marks the selected one with a check icon. Clicks are
 * reported through onToneSelected without changing the selection. Options are compared by
 * reference: a row is marked only when its option is the same instance as selectedTone, and
 * DiffUtil treats only identical instances as the same item with the same contents.
 */
package ai.fenribex.grammargpt.feature.email.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemDropdownOptionBinding
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

class ToneDropdownAdapter(
    private val onToneSelected: (EmailToneOption) -> Unit
) : ListAdapter<EmailToneOption, ToneDropdownAdapter.ToneViewHolder>(DiffCallback()) {

    private var selectedTone: EmailToneOption? = null

    /**
     * indexOf finds rows with equals, while bind marks rows by identity. The old and new rows are
     * rebound. A tone that is missing from the list is still stored, but it triggers no rebind.
     */
    fun setSelectedTone(tone: EmailToneOption) {
        val previous = selectedTone
        selectedTone = tone

        previous?.let { previousTone ->
            val index = currentList.indexOf(previousTone)
            if (index >= 0) notifyItemChanged(index)
        }

        val newIndex = currentList.indexOf(tone)
        if (newIndex >= 0) notifyItemChanged(newIndex)
    }

    inner class ToneViewHolder(private val binding: ItemDropdownOptionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(tone: EmailToneOption) {
            binding.tvOptionName.setText(tone.displayName)
            binding.ivOptionSelected.isVisible = tone === selectedTone

            binding.llContainer.setOnClickListener {
                onToneSelected(tone)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToneViewHolder {
        val binding = ItemDropdownOptionBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.item_dropdown_option, parent, false))
        return ToneViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ToneViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class DiffCallback : DiffUtil.ItemCallback<EmailToneOption>() {
        override fun areItemsTheSame(oldItem: EmailToneOption, newItem: EmailToneOption): Boolean {
            return oldItem === newItem
        }

        override fun areContentsTheSame(oldItem: EmailToneOption, newItem: EmailToneOption): Boolean {
            return oldItem === newItem
        }
    }
}
