/*
 * Shows paged history entries in a RecyclerView, with one native ad row placed at adapter position
 * 1 and a selection mode for picking entries. Paging supplies the items, and realPos maps each
 * adapter position back to a paged index so the extra ad row never reaches getItem. Selection and
 * selectable flags are written straight onto the HistoryItem objects in the current snapshot.
 * Views are then refreshed with notify calls, and the all-selected state is pushed through
 * isAllSelectedListener. Ad visibility is rechecked by the load-state listener and by setNativeAd.
 */
package ai.fenribex.grammargpt.feature.history.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.core.ui.view.CustomNativeAdMediumView
import ai.fenribex.grammargpt.databinding.ItemEmptyHistoryBinding
import ai.fenribex.grammargpt.databinding.ItemHistorySelectableBinding
import ai.fenribex.grammargpt.databinding.ItemHistoryV2Binding
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.google.android.gms.ads.nativead.NativeAd
import unnamed.EmptyHistoryItem
import unnamed.HistoryItem
import unnamed.BannerDataBase

class HistoryAdapter :
    PagingDataAdapter<BannerDataBase, BaseUIItemViewHolder<BannerDataBase>>(diffCallback) {

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder;
     * ITEM_TYPE_RESULT_EMPTY is also the fallback for any row that is not a HistoryItem, including
     * a null placeholder.
     */
    companion object {
        const val ITEM_TYPE_NORMAL_ITEM = 0
        const val ITEM_TYPE_SELECTABLE_ITEM = 1
        const val ITEM_TYPE_RESULT_EMPTY = 2
        const val ITEM_TYPE_NATIVE_AD = 3

        /**
         * Only two HistoryItems with the same id count as the same item, so an EmptyHistoryItem
         * is always treated as replaced, never moved.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<BannerDataBase>() {
            override fun areItemsTheSame(
                oldItem: BannerDataBase,
                newItem: BannerDataBase
            ): Boolean = oldItem is HistoryItem && newItem is HistoryItem && oldItem.itemId == newItem.itemId

            override fun areContentsTheSame(
                oldItem: BannerDataBase,
                newItem: BannerDataBase
            ): Boolean = if (oldItem is HistoryItem && newItem is HistoryItem) {
                oldItem == newItem
            } else {
                false
            }
        }
    }

    var onItemClickListener: ((HistoryItem) -> Unit)? = null
    /**
     * Receives an item id and its new checked state from selectable rows; its current value is
     * handed to each HistorySelectableViewHolder when that holder is created, so it must be set
     * before those holders are made.
     */
    var onCheckChangeListener: ((Long, Boolean) -> Unit)? = null
    /**
     * Called after each single-item selection change with whether every HistoryItem in the
     * snapshot is selected.
     */
    var isAllSelectedListener: ((Boolean) -> Unit)? = null

    val items: MutableList<BannerDataBase> = mutableListOf()
    private var nativeAd: NativeAd? = null
    /**
     * Whether the ad row currently counts toward getItemCount; kept apart from nativeAd so that
     * inserts and removals at position 1 are notified only when visibility really changes.
     */
    private var adVisible = false

    init {
        // A new refresh removes the ad row while the list is being replaced, and once loading
        // settles the row is re-added if the first item is a HistoryItem; an error state leaves
        // the row as it is.
        addLoadStateListener { loadStates ->
            when (loadStates.source.refresh) {
                is LoadState.Loading -> {
                    if (adVisible) {
                        adVisible = false
                        notifyItemRemoved(1)
                    }
                }

                is LoadState.NotLoading -> {
                    syncAdVisibility()
                }

                else -> Unit
            }
        }
    }

    /**
     * With no HistoryItems in the snapshot the loop never runs, so true is reported.
     */
    private fun onSelectedAll() {
        val data = snapshot().items.filterIsInstance<HistoryItem>()
        var isAllSelected = true
        for (item in data) {
            if (!item.isSelected) {
                isAllSelected = false
                break
            }
        }
        isAllSelectedListener?.invoke(isAllSelected)
    }

    fun getSelectedItems(): List<HistoryItem> {
        val data = snapshot().items.filterIsInstance<HistoryItem>()
        return data.filter { it.isSelected }
    }

    fun isContainEmptyHistoryItem(): Boolean =
        snapshot().items.any { it is EmptyHistoryItem }

    fun changeSelectableStateItems(isSelectableState: Boolean) {
        val data = snapshot().items.filterIsInstance<HistoryItem>()
        for (item in data) {
            item.isSelectable = isSelectableState
        }
        // A full refresh is needed because isSelectable decides the view type, so every row must
        // be recreated with the other layout.
        notifyDataSetChanged()
    }

    fun changeSelectedStateItem(id: Long, isSelected: Boolean) {
        val data = snapshot().items.filterIsInstance<HistoryItem>()
        // The index is found among HistoryItems only and then used on the full snapshot, and one
        // is added for the ad row when the index is above 0: with the ad shown, an id at index 2
        // notifies adapter position 3.
        val position = data.indexOfFirst { it.itemId == id }
        if (position == -1) return
        val historyItem = snapshot().items.getOrNull(position)
        if (historyItem is HistoryItem) {
            historyItem.isSelected = isSelected
            val adjustedPosition = if (shouldShowAd() && position > 0) position + 1 else position
            notifyItemChanged(adjustedPosition)
        }
        // Runs whenever the id was found, even if the row read from the snapshot is not a
        // HistoryItem.
        onSelectedAll()
    }

    fun changeSelectedStateItems(isSelected: Boolean) {
        val data = snapshot().items.filterIsInstance<HistoryItem>()
        for (item in data) {
            item.isSelected = isSelected
        }
        notifyDataSetChanged()
    }

    /**
     * Storing null removes the ad row; storing a new ad while the row is shown rebinds position 1.
     */
    fun setNativeAd(ad: NativeAd?) {
        nativeAd = ad
        syncAdVisibility()
    }

    /**
     * Example: 5 paged items with the ad shown give 6 rows.
     */
    override fun getItemCount(): Int = super.getItemCount() + if (shouldShowAd()) 1 else 0

    override fun getItemViewType(position: Int): Int {
        if (shouldShowAd() && position == 1) return ITEM_TYPE_NATIVE_AD

        // Every position other than the ad row goes through realPos before it reaches getItem.
        return when (val item = getItem(realPos(position))) {
            is HistoryItem -> {
                if (item.isSelectable) {
                    ITEM_TYPE_SELECTABLE_ITEM
                } else {
                    ITEM_TYPE_NORMAL_ITEM
                }
            }

            else -> {
                ITEM_TYPE_RESULT_EMPTY
            }
        }
    }

    override fun onBindViewHolder(
        holder: BaseUIItemViewHolder<BannerDataBase>,
        position: Int
    ) {
        // The ad holder is bound here instead of through bind; with no ad stored, the view keeps
        // whatever it showed before.
        if (holder is NativeAdViewHolder) {
            nativeAd?.let { ad ->
                (holder.itemView as CustomNativeAdMediumView).setNativeAd(ad)
            }
            return
        }

        // Null from getItem, as for a placeholder, leaves the holder unbound.
        val item = getItem(realPos(position)) ?: return
        holder.bind(item)
        with(holder.itemView) {
            setOnClickListener {
                if (item is HistoryItem) {
                    onItemClickListener?.invoke(item)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseUIItemViewHolder<BannerDataBase> {
        val context = parent.context
        val layoutInflater = LayoutInflater.from(context)
        return when (viewType) {
            ITEM_TYPE_NORMAL_ITEM -> {
                val binding = ItemHistoryV2Binding.inflate(layoutInflater, parent, false)
                // This cast holds because getItemViewType gives this type only to HistoryItem
                // items.
                HistoryViewHolder(binding) as BaseUIItemViewHolder<BannerDataBase>
            }

            ITEM_TYPE_SELECTABLE_ITEM -> {
                val binding = ItemHistorySelectableBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                HistorySelectableViewHolder(
                    binding,
                    onCheckedChange = onCheckChangeListener
                ) as BaseUIItemViewHolder<BannerDataBase>
            }

            // The ad view is built in code rather than inflated, full width, with space_16 margins
            // at the start, end and bottom.
            ITEM_TYPE_NATIVE_AD -> {
                val margin = parent.context.resources.getDimensionPixelSize(R.dimen.space_16)
                val nativeAdView = CustomNativeAdMediumView(parent.context).also { view ->
                    view.layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).also {
                        it.marginStart = margin
                        it.marginEnd = margin
                        it.bottomMargin = margin
                    }
                }
                NativeAdViewHolder(nativeAdView)
            }

            else -> {
                val binding = ItemEmptyHistoryBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                EmptyHistoryViewHolder(binding) as BaseUIItemViewHolder<BannerDataBase>
            }
        }
    }

    override fun onViewRecycled(holder: BaseUIItemViewHolder<BannerDataBase>) {
        super.onViewRecycled(holder)
        // Clears the listener so a recycled view holds no reference to its last item until it is
        // bound again.
        holder.itemView.setOnClickListener(null)
    }

    // The native ad, when visible, occupies adapter position 1.
    private fun realPos(position: Int): Int =
        if (shouldShowAd() && position > 1) position - 1 else position

    private fun shouldShowAd(): Boolean = adVisible

    /**
     * Shows the ad only when one is stored and the first snapshot item is a HistoryItem, then
     * inserts, removes or rebinds row 1 to match. Example: with 3 items, row 1 becomes the ad and
     * paged item 1 moves to row 2 through realPos.
     */
    private fun syncAdVisibility() {
        val shouldShow = nativeAd != null && snapshot().items.firstOrNull() is HistoryItem
        if (shouldShow && !adVisible) {
            adVisible = true
            notifyItemInserted(1)
        } else if (!shouldShow && adVisible) {
            adVisible = false
            notifyItemRemoved(1)
        } else if (shouldShow) {
            notifyItemChanged(1)
        }
    }

    /**
     * bind is empty because onBindViewHolder sets the ad on this holder and returns before calling
     * bind.
     */
    class NativeAdViewHolder(itemView: CustomNativeAdMediumView) : BaseUIItemViewHolder<BannerDataBase>(itemView) {
        override fun bind(item: BannerDataBase) = Unit
    }
}
