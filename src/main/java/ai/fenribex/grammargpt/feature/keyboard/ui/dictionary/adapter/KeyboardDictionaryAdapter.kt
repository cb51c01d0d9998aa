/*
 * Shows a list of HistoryItem values in a RecyclerView and picks one of two row layouts by the
 * item's subtype. getItemViewType maps DictionaryItem and ResultText to type constants,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder passes the item straight to
 * that holder's bind. DiffCallback lets submitList compare the old and new lists so that only
 * changed rows are redrawn.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.dictionary.adapter

import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemDictionaryKeyboardBinding
import ai.fenribex.grammargpt.databinding.ItemTextResultKeyboardBinding
import ai.fenribex.grammargpt.feature.keyboard.ui.dictionary.viewholders.DictionaryViewHolder
import ai.fenribex.grammargpt.feature.keyboard.ui.dictionary.viewholders.TextResultViewHolder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import unnamed.DictionaryItem
import unnamed.HistoryItem
import unnamed.ResultText

/**
 * Keyboard dictionary result adapter.
 */
class KeyboardDictionaryAdapter : ListAdapter<HistoryItem, BaseUIItemViewHolder<HistoryItem>>(DiffCallback()) {

    companion object {
        const val ITEM_TYPE_INVALID = -1
        const val ITEM_TYPE_DICTIONARY_ITEM = 0
        const val ITEM_TYPE_TEXT_RESULT = 1
    }

    /**
     * Submits the list of items to be displayed.
     */
    fun submitItems(items: List<HistoryItem>?) {
        // A null list is treated as empty, which clears every row, the same as clearItems.
        submitList(items ?: emptyList())
    }

    /**
     * Any other HistoryItem subtype gets ITEM_TYPE_INVALID, which onCreateViewHolder handles like
     * a dictionary row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is DictionaryItem -> ITEM_TYPE_DICTIONARY_ITEM
            is ResultText -> ITEM_TYPE_TEXT_RESULT
            else -> ITEM_TYPE_INVALID
        }
    }

    override fun onBindViewHolder(holder: BaseUIItemViewHolder<HistoryItem>, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseUIItemViewHolder<HistoryItem> {
        val inflater = LayoutInflater.from(parent.context)
        // The holders are typed by their own subtype and are cast to the HistoryItem type. The
        // cast relies on getItemViewType having matched the item's subtype to this holder.
        return if (viewType == ITEM_TYPE_TEXT_RESULT) {
            TextResultViewHolder(
                ItemTextResultKeyboardBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            ) as BaseUIItemViewHolder<HistoryItem>
        } else {
            DictionaryViewHolder(
                ItemDictionaryKeyboardBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            ) as BaseUIItemViewHolder<HistoryItem>
        }
    }

    fun clearItems() {
        submitList(emptyList())
    }

    /**
     * Rows count as the same item by word for DictionaryItem and by text for ResultText, and their
     * contents are then compared with full equality. For example, two DictionaryItem values with
     * the word "run" but different descriptions are the same row with changed contents, so the row
     * is rebound in place.
     */
    class DiffCallback : DiffUtil.ItemCallback<HistoryItem>() {
        override fun areItemsTheSame(oldItem: HistoryItem, newItem: HistoryItem): Boolean {
            return when {
                oldItem is DictionaryItem && newItem is DictionaryItem -> {
                    oldItem.word == newItem.word
                }

                oldItem is ResultText && newItem is ResultText -> {
                    oldItem.text == newItem.text
                }

                else -> oldItem == newItem
            }
        }

        /**
         * Pairs of different subtypes always report changed contents, so such a pair that passed
         * areItemsTheSame by equality is still rebound.
         */
        override fun areContentsTheSame(oldItem: HistoryItem, newItem: HistoryItem): Boolean {
            return when {
                oldItem is DictionaryItem && newItem is DictionaryItem -> {
                    oldItem == newItem
                }

                oldItem is ResultText && newItem is ResultText -> {
                    oldItem == newItem
                }

                else -> false
            }
        }
    }
}
