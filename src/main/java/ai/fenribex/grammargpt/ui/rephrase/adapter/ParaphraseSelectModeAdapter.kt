/*
 * Shows a list of paraphrase modes in a RecyclerView and diffs each submitted list so only changed
 * rows rebind. Each row is a ParaphraseSelectModeViewHolder that is handed the click callback when
 * it is created, so onItemClick has to be assigned before the list first lays out its rows.
 */
package ai.fenribex.grammargpt.ui.rephrase.adapter

import ai.fenribex.grammargpt.bases.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemParaphraseModeBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import unnamed.ParaphraseModeItem

class ParaphraseSelectModeAdapter :
    ListAdapter<ParaphraseModeItem, RecyclerView.ViewHolder>(
        DiffCallback()
    ) {
    class DiffCallback : DiffUtil.ItemCallback<ParaphraseModeItem>() {

        /**
         * Rows are matched by title, so two modes that share a title count as the same row during
         * diffing.
         */
        override fun areItemsTheSame(
            oldItem: ParaphraseModeItem,
            newItem: ParaphraseModeItem
        ): Boolean = oldItem.title == newItem.title

        override fun areContentsTheSame(
            oldItem: ParaphraseModeItem,
            newItem: ParaphraseModeItem
        ): Boolean =
            oldItem == newItem
    }

    /**
     * Read only in onCreateViewHolder, so holders that already exist keep the value they were
     * given.
     */
    var onItemClick: ((ParaphraseModeItem) -> Unit)? = null

    fun submitItems(items: List<ParaphraseModeItem>?) {
        submitList(items)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseUIItemViewHolder<ParaphraseModeItem> {
        val binding = ItemParaphraseModeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ParaphraseSelectModeViewHolder(
            binding,
            onItemClick
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        item?.let {
            (holder as? ParaphraseSelectModeViewHolder)?.bind(it)
        }
    }
}
