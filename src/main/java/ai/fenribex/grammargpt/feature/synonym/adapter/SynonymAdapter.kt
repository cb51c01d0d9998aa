/*
 * Shows a mixed list of history entries as either synonym rows or text-result rows, with
 * ListAdapter working out which rows changed. getItemViewType maps each item's runtime type to a
 * view-type code, onCreateViewHolder turns that code into the matching holder, and
 * onBindViewHolder hands the item to that holder. The two click listeners go into synonym holders
 * when those holders are created.
 */
package ai.fenribex.grammargpt.feature.synonym.adapter

import ai.fenribex.grammargpt.core.ui.adapter.TextResultViewHolder
import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemSynonymItemV2Binding
import ai.fenribex.grammargpt.databinding.ItemTextResultBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import unnamed.HistoryItem
import unnamed.ResultText
import unnamed.SynonymItem

class SynonymAdapter : ListAdapter<HistoryItem, BaseUIItemViewHolder<HistoryItem>>(DiffCallback()) {

    /**
     * Both listeners are read only in onCreateViewHolder, so set them before the list is first
     * shown; holders that already exist keep the value they were given.
     */
    var onItemClickListener: ((SynonymItem) -> Unit)? = null
    var onVolumeClickListener: ((SynonymItem) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        // Any other HistoryItem subtype gets ITEM_TYPE_INVALID, and onCreateViewHolder's else
        // branch turns that into a synonym holder too.
        return when (getItem(position)) {
            is SynonymItem -> ITEM_TYPE_SYNONYM_ITEM
            is ResultText -> ITEM_TYPE_TEXT_RESULT
            else -> ITEM_TYPE_INVALID
        }
    }

    fun submitItems(items: List<HistoryItem>?) {
        // A null list is submitted as an empty list, which clears every row.
        submitList(items ?: emptyList())
    }

    override fun onBindViewHolder(holder: BaseUIItemViewHolder<HistoryItem>, position: Int) {
        val item = getItem(position)!!
        holder.bind(item)
    }

    /**
     * These casts match because getItemViewType sends ResultText to the text holder and
     * SynonymItem to the synonym holder.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseUIItemViewHolder<HistoryItem> {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ITEM_TYPE_TEXT_RESULT -> TextResultViewHolder(
                binding = ItemTextResultBinding.inflate(inflater, parent, false)
            ) as BaseUIItemViewHolder<HistoryItem>
            else -> SynonymItemViewHolderV2(
                binding = ItemSynonymItemV2Binding.inflate(inflater, parent, false),
                onItemClickListener = onItemClickListener,
                onVolumeClickListener = onVolumeClickListener
            ) as BaseUIItemViewHolder<HistoryItem>
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<HistoryItem>() {
        override fun areItemsTheSame(oldItem: HistoryItem, newItem: HistoryItem): Boolean {
            // Items of the same kind are matched by id, so a changed entry keeps its row; pairs of
            // different kinds, and other kinds, fall back to equals.
            return when {
                oldItem is SynonymItem && newItem is SynonymItem -> oldItem.id == newItem.id
                oldItem is ResultText && newItem is ResultText -> oldItem.id == newItem.id
                else -> oldItem == newItem
            }
        }

        override fun areContentsTheSame(oldItem: HistoryItem, newItem: HistoryItem): Boolean {
            // Within one kind, contents are compared with equals; any other pair counts as
            // changed, so its row is bound again.
            return when {
                oldItem is SynonymItem && newItem is SynonymItem -> oldItem == newItem
                oldItem is ResultText && newItem is ResultText -> oldItem == newItem
                else -> false
            }
        }
    }

    companion object {
        const val ITEM_TYPE_INVALID = -1
        const val ITEM_TYPE_SYNONYM_ITEM = 0
        const val ITEM_TYPE_TEXT_RESULT = 4
    }

}
