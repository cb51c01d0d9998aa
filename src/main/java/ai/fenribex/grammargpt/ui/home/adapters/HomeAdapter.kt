/*
 * Drives a RecyclerView of home items that mixes one discount banner with grammar cards.
 * getItemViewType maps each item to one of two view type constants, onCreateViewHolder inflates
 * the matching layout and hands the adapter's listener properties to the new holder, and
 * onBindViewHolder passes the item to holder.bind. The listeners are read only when a holder is
 * created, so holders made earlier keep whatever was set at that time.
 */
package ai.fenribex.grammargpt.ui.home.adapters

import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemDiscountBannerBinding
import ai.fenribex.grammargpt.databinding.ItemSquareGrammarHomeBinding
import ai.fenribex.grammargpt.core.ui.discountbanner.DiscountBannerViewHolder
import ai.fenribex.grammargpt.ui.home.viewholders.GrammarHomeViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import unnamed.DiscountBannerItem
import unnamed.GrammarHomeItem
import unnamed.HomeItem

/**
 * The list is the caller's own mutable list: the banner methods clear and refill it in place, so
 * the caller sees those changes too.
 */
class HomeAdapter(private val items: MutableList<HomeItem>) :
    RecyclerView.Adapter<BaseUIItemViewHolder<HomeItem>>() {
    var onItemClickListener: ((GrammarHomeItem) -> Unit)? = null
    var onFinishCountDownBannerListener: (() -> Unit)? = null
    var onClaimClickListener: (() -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Anything that is not a DiscountBannerItem, including every GrammarHomeItem, gets
        // ITEM_HOME_VIEW_TYPE.
        return when (items[position]) {
            is DiscountBannerItem -> ITEM_HOME_DISCOUNT_BANNER_TYPE
            else -> ITEM_HOME_VIEW_TYPE
        }
    }

    fun hideDiscountBanner() {
        // Drops every banner and keeps the other items in order; the full notifyDataSetChanged is
        // needed because positions shift, and it rebinds even when no banner was present.
        val filtered = items.filter { it !is DiscountBannerItem }
        this.items.clear()
        this.items.addAll(filtered)
        notifyDataSetChanged()
    }

    fun showDiscountBanner(elapsedTime: Long) {
        // Filtering out old banners first keeps at most one banner, always at position 0: [banner,
        // A, B] becomes [newBanner, A, B], and [A, B] becomes [newBanner, A, B].
        val filtered = items.filter { it !is DiscountBannerItem }
        this.items.clear()
        this.items.add(DiscountBannerItem(elapsedTime))
        this.items.addAll(filtered)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseUIItemViewHolder<HomeItem>, position: Int) {
        // A position past the end leaves the holder as it was instead of throwing.
        val c = items.getOrNull(position) ?: return
        holder.bind(c)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseUIItemViewHolder<HomeItem> {
        // Typed as a star projection and cast below; the cast holds only while getItemViewType and
        // this when agree, so banner items reach banner holders and all other items reach grammar
        // holders.
        val holder: BaseUIItemViewHolder<*> = when (viewType) {
            ITEM_HOME_DISCOUNT_BANNER_TYPE -> {
                val binding = ItemDiscountBannerBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                DiscountBannerViewHolder(binding, onClaimClickListener, onFinishCountDownBannerListener)
            }
            else -> {
                val binding = ItemSquareGrammarHomeBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                GrammarHomeViewHolder(binding, onItemClickListener)
            }
        }
        @Suppress("UNCHECKED_CAST")
        return holder as BaseUIItemViewHolder<HomeItem>
    }

    override fun onViewRecycled(holder: BaseUIItemViewHolder<HomeItem>) {
        super.onViewRecycled(holder)
        (holder as? DiscountBannerViewHolder)?.cancelTimer()
    }

    companion object {
        const val ITEM_HOME_VIEW_TYPE = 0
        const val ITEM_HOME_DISCOUNT_BANNER_TYPE = 1
    }
}
