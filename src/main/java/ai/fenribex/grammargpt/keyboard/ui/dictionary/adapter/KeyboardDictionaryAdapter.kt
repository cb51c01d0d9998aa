/*
 * Feeds a RecyclerView with a mixed list of DictionaryItem values and picks one of two row layouts
 * for each item by its runtime class. Callers hand over lists through submitItems or clearItems.
 * ListAdapter diffs each new list against the old one with DiffCallback, then calls
 * getItemViewType, onCreateViewHolder and onBindViewHolder for the rows that changed. DiffCallback
 * matches entries by word and text results by text, then uses full equality to decide whether a
 * row must be rebound.
 */
package ai.fenribex.grammargpt.keyboard.ui.dictionary.adapter

import ai.fenribex.grammargpt.bases.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemDictionaryKeyboardBinding
import ai.fenribex.grammargpt.databinding.ItemTextResultKeyboardBinding
import ai.fenribex.grammargpt.keyboard.ui.dictionary.viewholders.DictionaryViewHolder
import ai.fenribex.grammargpt.keyboard.ui.dictionary.viewholders.TextResultViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import unnamed.DictionaryEntry
import unnamed.DictionaryItem
import unnamed.TextResultItem

/**
 * Adapter for displaying DictionaryEntry or TextResultItem items in the dictionary panel.
 */
class KeyboardDictionaryAdapter : ListAdapter<DictionaryItem, BaseUIItemViewHolder<DictionaryItem>>(DiffCallback()) {

    companion object {
        const val ITEM_TYPE_DICTIONARY_ITEM = 0
        const val ITEM_TYPE_TEXT_RESULT = 1
        const val ITEM_TYPE_INVALID = -1
    }

    /**
     * Picks the row layout from the item's runtime class; any other DictionaryItem subtype yields
     * ITEM_TYPE_INVALID, which onCreateViewHolder sends to its else branch.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is DictionaryEntry -> ITEM_TYPE_DICTIONARY_ITEM
            is TextResultItem -> ITEM_TYPE_TEXT_RESULT
            else -> ITEM_TYPE_INVALID
        }
    }

    fun submitItems(items: List<DictionaryItem>?) {
        // A null list is submitted as an empty one, so the panel simply shows no rows.
        submitList(items ?: emptyList())
    }

    fun clearItems() {
        submitList(emptyList())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseUIItemViewHolder<DictionaryItem> {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ITEM_TYPE_TEXT_RESULT -> {
                val binding = ItemTextResultKeyboardBinding.inflate(inflater, parent, false)
                // The cast widens a holder typed for TextResultItem to the adapter's
                // DictionaryItem holder; it holds because getItemViewType returns
                // ITEM_TYPE_TEXT_RESULT only for TextResultItem.
                TextResultViewHolder(binding) as BaseUIItemViewHolder<DictionaryItem>
            }
            else -> {
                val binding = ItemDictionaryKeyboardBinding.inflate(inflater, parent, false)
                DictionaryViewHolder(binding) as BaseUIItemViewHolder<DictionaryItem>
            }
        }
    }

    override fun onBindViewHolder(holder: BaseUIItemViewHolder<DictionaryItem>, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class DiffCallback : DiffUtil.ItemCallback<DictionaryItem>() {
        /**
         * Rows keep their identity by word or text, so an entry for "run" whose description
         * changed still counts as the same row; areContentsTheSame then reports the change and the
         * row is rebound in place rather than removed and inserted.
         */
        override fun areItemsTheSame(oldItem: DictionaryItem, newItem: DictionaryItem): Boolean {
            return when {
                oldItem is DictionaryEntry && newItem is DictionaryEntry -> oldItem.word == newItem.word
                oldItem is TextResultItem && newItem is TextResultItem -> oldItem.text == newItem.text
                else -> oldItem == newItem
            }
        }

        override fun areContentsTheSame(oldItem: DictionaryItem, newItem: DictionaryItem): Boolean {
            return when {
                oldItem is DictionaryEntry && newItem is DictionaryEntry -> oldItem == newItem
                oldItem is TextResultItem && newItem is TextResultItem -> oldItem == newItem
                else -> false
            }
        }
    }
}
