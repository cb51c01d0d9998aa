/*
 * Feeds history rows to a RecyclerView, with an optional native ad placed at adapter position 1.
 * Items are looked up by index through `n`'s presenter, and any position after the ad slot is
 * shifted down by one before lookup. View types follow the row kind: 0 and 1 for history items,
 * chosen by isSelectable; 3 for the ad; 2 for any other item. Click listeners are attached at bind
 * time and cleared on recycle. Callers must run updateNativeAdRow after changing nativeAd or the
 * list, because the ad row exists only through the hasAdRow flag.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.view.CustomNativeAdMediumView
import ai.fenribex.grammargpt.databinding.ItemEmptyHistoryBinding
import ai.fenribex.grammargpt.databinding.ItemHistorySelectableBinding
import ai.fenribex.grammargpt.databinding.ItemHistoryV2Binding
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd

public class HistoryAdapter() : androidx.paging.o<
        BannerDataBase,
        AbstractViewHolder
    >(RECYCLE_POOL) {
    public final var listener: HistoryActionHandler? = null

    public final var secondaryListener: HistoryActionHandler? = null

    public final var selectionState: CaseDispatchLambda? = null

    public final var nativeAd: NativeAd? = null

    public var hasAdRow: Boolean = false

    // The count adds one slot for the ad row, so 5 loaded items with an ad shown gives 6.
    override fun getItemCount(): Int {
        return ((n.presenter as androidx.paging.a).a.size + if (hasAdRow) 1 else 0)
    }

    // isSelectable decides between view types 0 and 1, so a full refresh is needed to make every
    // visible holder rebind with the right layout.
    public final fun setAllSelected(selected: Boolean) {
        val d = a().d as ArrayList<*>
        // Only HistoryItem entries are collected, and the list's other entries are left untouched.
        val destination = ArrayList<HistoryItem>()
        for (item in d) {
            if (item is HistoryItem) destination.add(item)
        }
        for (item in destination) {
            item.isSelectable = selected
        }
        notifyDataSetChanged()
    }

    // An ad is shown only when an ad is loaded and the first list entry is a HistoryItem. Each
    // call takes one step: it inserts the row at 1, removes it, or refreshes it when it stays
    // shown.
    public final fun updateNativeAdRow() {
        val shouldShowAd: Boolean = nativeAd != null && (a().d as ArrayList<*>).firstOrNull() is HistoryItem
        if (shouldShowAd && !hasAdRow) {
            hasAdRow = true
            notifyItemInserted(1)
        } else if (!shouldShowAd && hasAdRow) {
            hasAdRow = false
            notifyItemRemoved(1)
        } else if (shouldShowAd) {
            notifyItemChanged(1)
        }
    }

    // Adapter positions are mapped to list indexes: with the ad row shown, position 1 is the ad,
    // position 0 maps to index 0 and position 3 maps to index 2.
    override fun getItemViewType(position: Int): Int {
        if (hasAdRow && position == 1) {
            return 3
        }
        val index = if (hasAdRow && position > 1) position - 1 else position
        val differ = n
        // The inGetItem flag is set only for the duration of the lookup and is reset in finally
        // even if the lookup throws.
        val loaded = try {
            differ.inGetItem = true
            (differ.presenter as androidx.paging.a).b(index)
        } finally {
            differ.inGetItem = false
        }
        val item = loaded as BannerDataBase?
        if (item is HistoryItem) {
            return if (item.isSelectable) 1 else 0
        }
        // Any non-HistoryItem result, including a null placeholder, gets type 2.
        return 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder {
        val inflater = ViewGroupInflater.inflaterOf(parent, "parent")
        if (viewType == 0) {
            val binding = ItemHistoryV2Binding.bind(
                inflater.inflate(R.layout.item_history_v2, parent, false)
            )
            return ResultViewHolder(binding)
        }
        if (viewType == 1) {
            val binding = ItemHistorySelectableBinding.bind(
                inflater.inflate(R.layout.item_history_selectable, parent, false)
            )
            val state = selectionState
            return SelectableItemViewHolder(binding, state)
        }
        if (viewType == 3) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the ad spans the width with a
            // 16dp-resource margin on the start, end and bottom.
            val margin = parent.context.resources
                .getDimensionPixelSize(R.dimen.space_16)
            val adView = CustomNativeAdMediumView(parent.context)
            val params = FrameLayout.LayoutParams(-1, -2)
            params.setMarginStart(margin)
            params.setMarginEnd(margin)
            params.bottomMargin = margin
            adView.setLayoutParams(params)
            return NativeAdViewHolder(adView)
        }
        // Type 2, or any other unrecognised type, inflates the empty-history row.
        val binding = ItemEmptyHistoryBinding.bind(
            inflater.inflate(R.layout.item_empty_history, parent, false)
        )
        return ItemViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: AbstractViewHolder, position: Int) {
        // An ad holder is bound only while nativeAd is non-null; otherwise it is left as it was.
        if (holder is NativeAdViewHolder) {
            val ad = nativeAd
            if (ad != null) {
                (holder.itemView as CustomNativeAdMediumView).bindNativeAd(ad)
                return
            }
        } else {
            // This applies the same shift past the ad slot as getItemViewType, so position 2 with
            // the ad shown reads index 1.
            val realPosition = if (hasAdRow && position > 1) position - 1 else position
            val differ = n
            val loaded = try {
                differ.inGetItem = true
                (differ.presenter as androidx.paging.a).b(realPosition)
            } finally {
                differ.inGetItem = false
            }
            val item = loaded as BannerDataBase?
            if (item != null) {
                holder.bind(item)
                holder.itemView.setOnClickListener(
                    ClickDispatcher3(16, item, this)
                )
            }
        }
    }

    override fun onViewRecycled(holder: AbstractViewHolder) {
        super.onViewRecycled(holder)
        // Clearing the listener stops a recycled view from keeping a reference to its previous
        // item and this adapter.
        holder.itemView.setOnClickListener(null)
    }

    // One shared instance, created once, is passed to the superclass constructor of every
    // HistoryAdapter.
    public companion object Companion {
        public val RECYCLE_POOL: MultiTypeDiffCallback =
            MultiTypeDiffCallback(10)
    }
}
