/*
 * Paged adapter over DictionaryItem. It shows history entries in a normal or a selectable layout,
 * and shows any other item as an empty-state row. Selection mode and check state are flags stored
 * on each loaded HistoryItem. The change methods set those flags in place and then call notify,
 * because the paging diff cannot see the change. getItemViewType reads isSelectable, so a redraw
 * after changeSelectableStateItems recreates rows in the other layout. All queries read
 * snapshot(), which covers only the pages already loaded.
 */
package ai.fenribex.grammargpt.ui.history.adapters

import ai.fenribex.grammargpt.bases.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemEmptyHistoryBinding
import ai.fenribex.grammargpt.databinding.ItemHistorySelectableBinding
import ai.fenribex.grammargpt.databinding.ItemHistoryV2Binding
import ai.fenribex.grammargpt.ui.history.viewholders.EmptyHistoryViewHolder
import ai.fenribex.grammargpt.ui.history.viewholders.HistorySelectableViewHolder
import ai.fenribex.grammargpt.ui.history.viewholders.HistoryViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import unnamed.DictionaryItem
import unnamed.EmptyHistoryItem
import unnamed.HistoryItem

class HistoryAdapter : PagingDataAdapter<DictionaryItem, BaseUIItemViewHolder<DictionaryItem>>(
    DIFF_CALLBACK
) {
    val items = mutableListOf<DictionaryItem>()

    companion object {
        const val ITEM_TYPE_NORMAL_ITEM = 0
        const val ITEM_TYPE_SELECTABLE_ITEM = 1
        const val ITEM_TYPE_RESULT_EMPTY = 2
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<DictionaryItem>() {
            override fun areItemsTheSame(
                oldItem: DictionaryItem,
                newItem: DictionaryItem
            ): Boolean {
                // Only two HistoryItems with the same id match. Any other pair, including two
                // empty-state items, counts as different.
                return oldItem is HistoryItem && newItem is HistoryItem
                        && oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: DictionaryItem,
                newItem: DictionaryItem
            ): Boolean {
                return if (oldItem is HistoryItem && newItem is HistoryItem) {
                    oldItem == newItem
                } else {
                    false
                }
            }
        }
    }

    /**
     * This is passed into each selectable view holder at creation, so it must be set before those
     * rows are created.
     */
    var onCheckChangeListener: ((id: Long, isChecked: Boolean) -> Unit)? = null

    var onItemClickListener: ((item: HistoryItem) -> Unit)? = null

    var isAllSelectedListener: ((isAllSelected: Boolean) -> Unit)? = null

    private fun onSelectedAll() {
        val listItem = this.snapshot().items.filterIsInstance<HistoryItem>()
        // With no loaded history items, hasUnchecked is false and the listener receives true. With
        // [checked, unchecked] it receives false.
        val hasUnchecked = if (listItem.isNotEmpty()) {
            listItem.any { !it.isChecked }
        } else false
        isAllSelectedListener?.invoke(!hasUnchecked)
    }

    fun changeSelectableStateItems(isSelectable: Boolean) {
        val listItem = this.snapshot().items.filterIsInstance<HistoryItem>()
        // The items are changed in place, so only notifyDataSetChanged makes the rows rebind and
        // their view types be evaluated again.
        listItem.onEach { it.isSelectable = isSelectable }
        notifyDataSetChanged()
    }

    fun changeSelectedStateItem(itemId: Long, isChecked: Boolean) {
        val listItem = this.snapshot().items.filterIsInstance<HistoryItem>()
        // This index is counted among HistoryItems only, then reused as the snapshot and adapter
        // position. The two agree while no other item type comes before it.
        val position = listItem.indexOfFirst { it.id == itemId }
        // An unknown id returns early, without calling isAllSelectedListener.
        if (position == -1) return
        val item = this.snapshot().items.getOrNull(position)
        if (item is HistoryItem) {
            item.isChecked = isChecked
            notifyItemChanged(position)
        }
        onSelectedAll()
    }

    fun changeSelectedStateItems(isSelectAll: Boolean) {
        val listItem = this.snapshot().items.filterIsInstance<HistoryItem>()
        // Unlike the single-item change, this does not call onSelectedAll, so
        // isAllSelectedListener is not notified.
        listItem.onEach { it.isChecked = isSelectAll }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // For example, a HistoryItem with isSelectable true gives 1, one with it false gives 0,
        // and an EmptyHistoryItem gives 2.
        return if (item is HistoryItem) {
            if (item.isSelectable) ITEM_TYPE_SELECTABLE_ITEM
            else ITEM_TYPE_NORMAL_ITEM
        } else {
            ITEM_TYPE_RESULT_EMPTY
        }
    }

    /**
     * Pages that are not loaded yet are not included.
     */
    fun getSelectedItems(): List<HistoryItem> {
        return this.snapshot().items.filterIsInstance<HistoryItem>().filter { it.isChecked }
    }

    fun isContainEmptyHistoryItem(): Boolean{
        return this.snapshot().items.any { it is EmptyHistoryItem }
    }


    override fun onBindViewHolder(holder: BaseUIItemViewHolder<DictionaryItem>, position: Int) {
        // Placeholders that are not loaded are left unbound.
        val item = getItem(position) ?: return
        holder.bind(item)
        // Only HistoryItem rows react to taps. The listener is attached on every bind and removed
        // in onViewRecycled.
        holder.itemView.setOnClickListener {
            if (item is HistoryItem) {
                onItemClickListener?.invoke(item)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseUIItemViewHolder<DictionaryItem> {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        // The else branch covers ITEM_TYPE_RESULT_EMPTY and any other value.
        return when (viewType) {
            ITEM_TYPE_SELECTABLE_ITEM -> {
                HistorySelectableViewHolder(
                    ItemHistorySelectableBinding.inflate(
                        layoutInflater,
                        parent,
                        false
                    ), onCheckChangeListener
                ) as BaseUIItemViewHolder<DictionaryItem>
            }
            ITEM_TYPE_NORMAL_ITEM -> {
                HistoryViewHolder(
                    ItemHistoryV2Binding.inflate(
                        layoutInflater,
                        parent,
                        false
                    )
                ) as BaseUIItemViewHolder<DictionaryItem>
            }
            else -> {
                EmptyHistoryViewHolder(ItemEmptyHistoryBinding.inflate(layoutInflater,parent,false)) as BaseUIItemViewHolder<DictionaryItem>
            }
        }
    }

    override fun onViewRecycled(holder: BaseUIItemViewHolder<DictionaryItem>) {
        super.onViewRecycled(holder)
        // Removing the click closure stops a recycled view from firing for its old item before it
        // is bound again.
        holder.itemView.setOnClickListener(null)
    }

}
