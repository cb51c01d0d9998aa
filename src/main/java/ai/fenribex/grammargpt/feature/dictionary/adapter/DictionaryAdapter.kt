/*
 * Shows a mixed list of dictionary entries and text results in a RecyclerView. It picks a view
 * type from each item's runtime class and creates the matching holder. List changes go through
 * ListAdapter diffing, where DiffCallback matches dictionary items by word and text results by id.
 * onVolumeClickListener is copied into each dictionary holder when the holder is created. It
 * should therefore be set before the list is first shown, because holders already created keep the
 * value they got.
 */
package ai.fenribex.grammargpt.feature.dictionary.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.adapter.TextResultViewHolder
import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemDictionaryBinding
import ai.fenribex.grammargpt.databinding.ItemTextResultBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import unnamed.DictionaryItem
import unnamed.ResultText

class DictionaryAdapter :
    ListAdapter<Any, BaseUIItemViewHolder<Any>>(DiffCallback()) {

    companion object {
        const val ITEM_TYPE_DICTIONARY_ITEM = 0
        const val ITEM_TYPE_TEXT_RESULT = 1

        /**
         * Items of any other class get this type and fall to the else branch of
         * onCreateViewHolder, which builds a dictionary holder for them.
         */
        const val ITEM_TYPE_INVALID = -1
    }

    var onVolumeClickListener: ((DictionaryItem) -> Unit)? = null

    fun clearItems() {
        submitList(emptyList())
    }

    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is DictionaryItem -> ITEM_TYPE_DICTIONARY_ITEM
            is ResultText -> ITEM_TYPE_TEXT_RESULT
            else -> ITEM_TYPE_INVALID
        }
    }

    fun submitItems(items: List<Any>?) {
        // A null list is submitted as empty, which clears the rows.
        submitList(items ?: emptyList())
    }

    override fun onBindViewHolder(holder: BaseUIItemViewHolder<Any>, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseUIItemViewHolder<Any> {
        val inflater = LayoutInflater.from(parent.context)
        // The result is cast unchecked to BaseUIItemViewHolder<Any>, so bind only works when each
        // item's class matches its holder, as getItemViewType arranges for DictionaryItem and
        // ResultText.
        return when (viewType) {
            ITEM_TYPE_TEXT_RESULT -> {
                val binding = ItemTextResultBinding.bind(inflater.inflate(R.layout.item_text_result, parent, false))
                TextResultViewHolder(binding)
            }

            else -> {
                val binding = ItemDictionaryBinding.bind(inflater.inflate(R.layout.item_dictionary, parent, false))
                DictionaryViewHolder(binding, onVolumeClickListener)
            }
        } as BaseUIItemViewHolder<Any>
    }

    class DiffCallback : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return when {
                // Two entries with the same word count as the same row. For example, a changed
                // description on word "run" rebinds that row rather than removing and inserting
                // it.
                oldItem is DictionaryItem && newItem is DictionaryItem -> oldItem.word == newItem.word
                oldItem is ResultText && newItem is ResultText -> oldItem.id == newItem.id
                else -> oldItem == newItem
            }
        }

        /**
         * Only reached for items that areItemsTheSame matched; for any other class it returns
         * false, so such rows are always rebound.
         */
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return when {
                oldItem is DictionaryItem && newItem is DictionaryItem -> oldItem == newItem
                oldItem is ResultText && newItem is ResultText -> oldItem == newItem

                else -> false
            }
        }
    }
}
