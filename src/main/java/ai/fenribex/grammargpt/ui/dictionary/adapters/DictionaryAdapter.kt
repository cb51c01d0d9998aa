/*
 * Displays a mixed list of dictionary entries and plain text results in a RecyclerView, with
 * ListAdapter diffing each submitted list. getItemViewType maps each item's runtime type to a view
 * type. onCreateViewHolder turns that type into the matching holder, and onBindViewHolder hands
 * the item to it. The volume click callback is passed into each dictionary holder when that holder
 * is created.
 */
package ai.fenribex.grammargpt.ui.dictionary.adapters

import ai.fenribex.grammargpt.bases.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemDictionaryBinding
import ai.fenribex.grammargpt.databinding.ItemTextResultBinding
import ai.fenribex.grammargpt.ui.dictionary.viewholders.DictionaryViewHolder
import ai.fenribex.grammargpt.ui.synonym.viewholders.TextResultViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import unnamed.DictionaryEntry
import unnamed.DictionaryItem
import unnamed.TextResultItem

class DictionaryAdapter : ListAdapter<DictionaryItem, BaseUIItemViewHolder<DictionaryItem>>(DiffCallback()) {
    companion object {
        const val ITEM_TYPE_INVALID = -1

        const val ITEM_TYPE_DICTIONARY_ITEM = 0
        const val ITEM_TYPE_TEXT_RESULT = 1
    }

    /**
     * Read only when a dictionary holder is created, so it must be set before items are submitted;
     * holders made earlier keep the previous value.
     */
    var onVolumeClickListener: ((DictionaryEntry) -> Unit)? = null

    class DiffCallback : DiffUtil.ItemCallback<DictionaryItem>() {
        /**
         * Entries are matched by word and text results by text, so an entry whose other fields
         * change is updated in place rather than removed and reinserted.
         */
        override fun areItemsTheSame(oldItem: DictionaryItem, newItem: DictionaryItem): Boolean {
            return if (oldItem is DictionaryEntry && newItem is DictionaryEntry) {
                oldItem.word == newItem.word
            } else if (oldItem is TextResultItem && newItem is TextResultItem) {
                oldItem.text == newItem.text
            } else {
                oldItem == newItem
            }
        }

        override fun areContentsTheSame(oldItem: DictionaryItem, newItem: DictionaryItem): Boolean {
            return if (oldItem is DictionaryEntry && newItem is DictionaryEntry) {
                oldItem == newItem
            } else if (oldItem is TextResultItem && newItem is TextResultItem) {
                oldItem == newItem
            } else {
                // Reached only when the two items are of different or other types; returning false
                // forces the row to be rebound.
                false
            }
        }
    }

    fun clearItems() {
        submitList(emptyList())
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Any type other than these two yields ITEM_TYPE_INVALID, which onCreateViewHolder handles
        // like a dictionary entry.
        return when (item) {
            is DictionaryEntry -> ITEM_TYPE_DICTIONARY_ITEM
            is TextResultItem -> ITEM_TYPE_TEXT_RESULT
            else -> ITEM_TYPE_INVALID
        }
    }

    fun submitItems(items: List<DictionaryItem>?) {
        // Null is treated as an empty list, which clears the adapter the same way clearItems does.
        submitList(items ?: listOf())
    }

    override fun onBindViewHolder(holder: BaseUIItemViewHolder<DictionaryItem>, position: Int) {
        val item = getItem(position)!!
        holder.bind(item)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseUIItemViewHolder<DictionaryItem> {
        val layoutInflater = LayoutInflater.from(parent.context)
        when (viewType) {
            ITEM_TYPE_TEXT_RESULT -> {
                val textResultViewHolder = TextResultViewHolder(ItemTextResultBinding.inflate(layoutInflater, parent, false))

                return textResultViewHolder as BaseUIItemViewHolder<DictionaryItem>
            }

            else -> {}
        }

        // This is the holder for every view type except ITEM_TYPE_TEXT_RESULT. The casts rely on
        // getItemViewType pairing each item type with its holder.
        return DictionaryViewHolder(ItemDictionaryBinding.inflate(layoutInflater, parent, false), onVolumeClickListener) as BaseUIItemViewHolder<DictionaryItem>
    }
}
