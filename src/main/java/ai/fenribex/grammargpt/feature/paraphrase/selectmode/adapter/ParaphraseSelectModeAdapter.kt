/*
 * Shows one row per paraphrase mode group in a RecyclerView list and diffs updates by title and
 * content. Each row is a ParaphraseSelectModeViewHolder, which gets the adapter's click callback
 * when it is created.
 */
package ai.fenribex.grammargpt.feature.paraphrase.selectmode.adapter

import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemParaphraseModeBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import unnamed.ParaphraseToneGroup

class ParaphraseSelectModeAdapter : ListAdapter<ParaphraseToneGroup, RecyclerView.ViewHolder>(
    DiffCallback()
) {
    /**
     * This is read only when a holder is created, so it has to be set before rows are laid out.
     * Later changes don't reach existing holders.
     */
    var onItemClick: ((item: ParaphraseToneGroup) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseUIItemViewHolder<ParaphraseToneGroup> {
        val binding = ItemParaphraseModeBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = ParaphraseSelectModeViewHolder(binding, onItemClick)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (item != null) {
            (holder as? ParaphraseSelectModeViewHolder)?.bind(item)
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<ParaphraseToneGroup>() {
        override fun areItemsTheSame(
            oldItem: ParaphraseToneGroup,
            newItem: ParaphraseToneGroup
        ): Boolean {
            // Rows are matched by exact, case-sensitive title.
            return oldItem.title == newItem.title
        }

        override fun areContentsTheSame(
            oldItem: ParaphraseToneGroup,
            newItem: ParaphraseToneGroup
        ): Boolean {
            // Equality covers selected and tones, so a selection or tone change rebinds the row.
            return oldItem == newItem
        }
    }

    fun submitItems(items: List<ParaphraseToneGroup>?) {
        // Passing null clears the rows.
        submitList(items)
    }
}
