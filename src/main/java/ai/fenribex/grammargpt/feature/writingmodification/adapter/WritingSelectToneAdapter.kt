/*
 * Shows a list of tone options as RecyclerView rows, choosing one of three row layouts from each
 * item's tone type. Callers fill the list with submitItems and change the highlighted tone with
 * selectTone or unselectAllTone; both build new copies of the current items with updated selected
 * and focused flags and submit them again. DiffCallback then matches rows by name and rebinds only
 * those whose items are no longer equal. The two callbacks are handed to each view holder when it
 * is created.
 */
package ai.fenribex.grammargpt.feature.writingmodification.adapter

import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.core.ui.writing.model.ParaphraseToneType
import ai.fenribex.grammargpt.databinding.ItemCustomMimicStyleBinding
import ai.fenribex.grammargpt.databinding.ItemHumanizeBinding
import ai.fenribex.grammargpt.databinding.ItemWritingToneOptionBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import unnamed.SubOptionItem

/**
 * Holders receive the callback values current at their creation, so assigning new callbacks here
 * later does not reach rows that already exist.
 */
class WritingSelectToneAdapter(
    var onFocus: ((Boolean) -> Unit)? = null,
    var onItemClick: ((SubOptionItem) -> Unit)? = null,
) : ListAdapter<SubOptionItem, BaseUIItemViewHolder<SubOptionItem>>(DiffCallback()) {

    companion object {
        private const val VIEW_TYPE_MIMIC_STYLE = 0
        private const val VIEW_TYPE_TONE_OPTION = 1
        private const val VIEW_TYPE_HUMANIZE = 2
    }

    /**
     * Passing null clears the list.
     */
    fun submitItems(items: List<SubOptionItem>?) {
        submitList(items)
    }

    /**
     * Every item gets both flags set to false, so no row stays highlighted.
     */
    fun unselectAllTone() {
        val currentList = currentList.map {
            it.withSelected(false)
                .withFocused(false)
        }
        submitList(currentList)
    }

    /**
     * Matching ignores case, so a tone of "formal" selects and focuses an item named "Formal" and
     * clears both flags on every other item. If no name matches, the result is the same as
     * unselectAllTone.
     */
    fun selectTone(tone: String) {
        val currentList = currentList.map {
            val shouldSelect = tone.equals(it.name(), ignoreCase = true)
            it.withSelected(shouldSelect)
                .withFocused(shouldSelect)
        }
        submitList(currentList)
    }

    /**
     * Any tone type other than the mimic and humanize types uses the plain tone option row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position).toneType()) {
            ParaphraseToneType.MIMIC_TONE -> VIEW_TYPE_MIMIC_STYLE
            ParaphraseToneType.HUMANIZE_TONE -> VIEW_TYPE_HUMANIZE
            else -> VIEW_TYPE_TONE_OPTION
        }
    }

    /**
     * Rows are identified by name. A row is rebound only when equals reports a change, so the
     * selection flags must be part of item equality for highlight changes to show.
     */
    class DiffCallback : DiffUtil.ItemCallback<SubOptionItem>() {
        override fun areItemsTheSame(oldItem: SubOptionItem, newItem: SubOptionItem): Boolean {
            return oldItem.name() == newItem.name()
        }

        override fun areContentsTheSame(oldItem: SubOptionItem, newItem: SubOptionItem): Boolean {
            return oldItem == newItem
        }
    }

    override fun onBindViewHolder(holder: BaseUIItemViewHolder<SubOptionItem>, position: Int) {
        // Skips binding when no item is found at this position.
        val item = getItem(position) ?: return
        holder.bind(item)
    }

    /**
     * Only the mimic style row receives onFocus; the other two row types get only the click
     * callback.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseUIItemViewHolder<SubOptionItem> {
        val viewHolder = when (viewType) {
            VIEW_TYPE_MIMIC_STYLE -> {
                val binding = ItemCustomMimicStyleBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false,
                )
                MimicStyleViewHolder(binding, onItemClick, onFocus)
            }
            VIEW_TYPE_HUMANIZE -> {
                val binding = ItemHumanizeBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false,
                )
                HumanizeViewHolder(binding, onItemClick)
            }
            else -> {
                val binding = ItemWritingToneOptionBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false,
                )
                WritingSelectToneViewHolder(binding, onItemClick)
            }
        }

        return viewHolder
    }
}
