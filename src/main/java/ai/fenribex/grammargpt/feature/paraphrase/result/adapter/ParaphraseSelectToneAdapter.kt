/*
 * Shows one group's tones as a RecyclerView list through ListAdapter, which diffs each new list
 * with DiffCallback. selectTone builds a new list with changed selection flags and submits it. The
 * click callback is handed to each view holder when it is created.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result.adapter

import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemParaphraseToneBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import unnamed.ParaphraseTone

/**
 * View holders receive the value of onItemClick when they are created, so assigning it later
 * reaches only holders made afterwards.
 */
class ParaphraseSelectToneAdapter(
    var onItemClick: ((ParaphraseTone) -> Unit)? = null
) :
    ListAdapter<ParaphraseTone, BaseUIItemViewHolder<ParaphraseTone>>(DiffCallback()) {

    /**
     * Sets selected on every tone that equals the name ignoring case and clears it on the others.
     * Unchanged items keep their instance, so the diff rebinds only rows that changed.
     * groupSelected is left as it was.
     */
    fun selectTone(tone: String) {
        val items = currentList.map { item ->
            val selected = item.tone.equals(tone, true)
            if (item.selected != selected)
                return@map item.copy(selected = selected)

            item
        }

        submitList(items)
    }

    fun submitItems(items: List<ParaphraseTone>?) {
        submitList(items)
    }

    override fun onBindViewHolder(holder: BaseUIItemViewHolder<ParaphraseTone>, position: Int) {
        val item = getItem(position) ?: return
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseUIItemViewHolder<ParaphraseTone> {
        val binding = ItemParaphraseToneBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ParaphraseSelectToneViewHolder(binding, onItemClick)
    }

    class DiffCallback : DiffUtil.ItemCallback<ParaphraseTone>() {
        override fun areItemsTheSame(oldItem: ParaphraseTone, newItem: ParaphraseTone): Boolean {
            // Rows are identified by tone text alone. A change to `selected` counts as a content
            // change, because the copied item no longer equals the old one.
            return oldItem.tone == newItem.tone
        }

        override fun areContentsTheSame(oldItem: ParaphraseTone, newItem: ParaphraseTone): Boolean {
            return oldItem == newItem
        }
    }
}
