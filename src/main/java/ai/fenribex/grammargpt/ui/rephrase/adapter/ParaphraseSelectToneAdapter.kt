/*
 * Lists the tones of one paraphrase mode and keeps their selection by resubmitting a modified copy
 * of the current list. selectTone builds the new list, and submitItems hands it to the diffing
 * ListAdapter, which rebinds only the rows whose contents changed.
 */
package ai.fenribex.grammargpt.ui.rephrase.adapter

import ai.fenribex.grammargpt.bases.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemParaphraseToneBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import unnamed.ParaphraseTone

class ParaphraseSelectToneAdapter(var onItemClick: ((ParaphraseTone) -> Unit)? = null) :
    ListAdapter<ParaphraseTone, BaseUIItemViewHolder<ParaphraseTone>>(
        DiffCallback()
    ) {
    class DiffCallback : DiffUtil.ItemCallback<ParaphraseTone>() {
        /**
         * Tones are matched here by exact text, even though selectTone compares texts ignoring
         * case.
         */
        override fun areItemsTheSame(oldItem: ParaphraseTone, newItem: ParaphraseTone): Boolean =
            oldItem.text == newItem.text

        override fun areContentsTheSame(oldItem: ParaphraseTone, newItem: ParaphraseTone): Boolean =
            oldItem == newItem
    }

    // case need to control one selected item only
    fun selectTone(tone: String) {
        // Every tone whose text equals the argument ignoring case becomes selected, and all others
        // become unselected; tones whose flag is unchanged keep their instance. Example: [Formal
        // selected, Casual] with "casual" gives [Formal unselected, Casual selected]. A text that
        // matches nothing clears every selection.
        currentList.map {
            val newSelect = it.text.equals(tone, ignoreCase = true)
            if (it.selected == newSelect) it else it.copy(selected = newSelect).withSelected(
                newSelect
            )
        }.let { submitItems(it) }
    }

    fun submitItems(items: List<ParaphraseTone>?) {
        submitList(items)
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

    override fun onBindViewHolder(holder: BaseUIItemViewHolder<ParaphraseTone>, position: Int) {
        val item = getItem(position)
        item?.let {
            holder.bind(it)
        }
    }
}
