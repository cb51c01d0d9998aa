/*
 * Lists discount banners in a RecyclerView. showDiscountBanner builds a single item from remote
 * config and submits it, and hideDiscountBanner submits an empty list. The banner type chooses one
 * of two holder layouts, and each holder runs its own countdown timer. Created holders are tracked
 * in viewHolders so their timers can be cancelled on detach, on recycle, or through cleanup.
 */
package ai.fenribex.grammargpt.core.ui.discountbanner

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.model.HomeDiscountBannerType
import ai.fenribex.grammargpt.databinding.ItemDiscountBannerBackToSchoolBinding
import ai.fenribex.grammargpt.databinding.ItemDiscountBannerBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import unnamed.RemoteConfigs
import unnamed.DiscountBannerItem

class DiscountBannerAdapter(private val lifecycleOwner: LifecycleOwner) : ListAdapter<DiscountBannerItem, RecyclerView.ViewHolder>(DiffCallback()) {
    companion object {
        private const val VIEW_TYPE_DEFAULT = 1
        private const val VIEW_TYPE_BACK_TO_SCHOOL = 2
    }

    /**
     * Holds the holders this adapter created and has not yet recycled. cleanup uses this set to
     * reach every timer, including timers of holders that are still attached.
     */
    private val viewHolders = mutableSetOf<RecyclerView.ViewHolder>()

    /**
     * Both listeners are passed to holders in their constructors, so they must be set before the
     * first holder is created. Later changes do not reach existing holders.
     */
    var onClaimClickListener: (() -> Unit)? = null
    var onFinishCountDownBannerListener: (() -> Unit)? = null

    class DiffCallback : DiffUtil.ItemCallback<DiscountBannerItem>() {
        override fun areItemsTheSame(oldItem: DiscountBannerItem, newItem: DiscountBannerItem): Boolean {
            // Identity is the banner type alone. A new item of the same type but with a different
            // countdown time therefore counts as a change to the same row, which rebinds it and
            // restarts its timer.
            return oldItem.homeDiscountBannerType == newItem.homeDiscountBannerType
        }

        override fun areContentsTheSame(oldItem: DiscountBannerItem, newItem: DiscountBannerItem): Boolean {
            return oldItem == newItem
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Both back-to-school types use the back-to-school layout. DEFAULT and the Christmas types
        // use the default layout.
        return when (getItem(position).homeDiscountBannerType) {
            HomeDiscountBannerType.BACK_TO_SCHOOL,
            HomeDiscountBannerType.BACK_TO_SCHOOL_2 -> VIEW_TYPE_BACK_TO_SCHOOL
            else -> VIEW_TYPE_DEFAULT
        }
    }

    fun showDiscountBanner(elapsedTime: Long) {
        val bannerConfig = RemoteConfigs.discountDirectStore
        // With no remote config the banner falls back to DEFAULT with a null title. The holders
        // replace a null title with their own string resources.
        val bannerType = bannerConfig?.homeDiscountBannerType ?: HomeDiscountBannerType.DEFAULT
        val bannerResId = when (bannerType) {
            HomeDiscountBannerType.BACK_TO_SCHOOL, HomeDiscountBannerType.BACK_TO_SCHOOL_2 -> 0 // No specific resource for back-to-school
            HomeDiscountBannerType.CHRISTMAS_01 -> R.drawable.bg_christmas_banner_01
            HomeDiscountBannerType.CHRISTMAS_03 -> R.drawable.bg_christmas_banner_03
            HomeDiscountBannerType.CHRISTMAS_05 -> R.drawable.bg_christmas_banner_05
            else -> R.drawable.bg_discount_banner
        }
        // For example, a CHRISTMAS_03 config yields one item with bg_christmas_banner_03, and
        // elapsedTime becomes the countdown length in milliseconds.
        submitList(listOf(
            DiscountBannerItem(
                countDownDiscountBannerTime = elapsedTime,
                homeDiscountBannerType = bannerType,
                resId = bannerResId,
                title = bannerConfig?.title
            )
        ))
    }

    fun hideDiscountBanner() {
        submitList(emptyList())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_BACK_TO_SCHOOL -> {
                val binding = ItemDiscountBannerBackToSchoolBinding.inflate(inflater, parent, false)
                DiscountBannerBackToSchoolViewHolder(binding, onClaimClickListener, onFinishCountDownBannerListener).also {
                    viewHolders.add(it)
                }
            }
            else -> {
                val binding = ItemDiscountBannerBinding.inflate(inflater, parent, false)
                DiscountBannerViewHolder(binding, onClaimClickListener, onFinishCountDownBannerListener).also {
                    viewHolders.add(it)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        when (holder) {
            is DiscountBannerBackToSchoolViewHolder -> holder.bind(item)
            is DiscountBannerViewHolder -> {
                holder.bind(item)
                // Only the default holder has its animation view tied to lifecycleOwner.
                holder.optimizeLottie(lifecycleOwner)
            }
        }
    }

    private fun cancelBannerTimer(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is DiscountBannerViewHolder -> holder.cancelTimer()
            is DiscountBannerBackToSchoolViewHolder -> holder.cancelTimer()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Stops the countdown once the row leaves the window. For the back-to-school holder this
        // also hides the claim button until the next bind.
        cancelBannerTimer(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        cancelBannerTimer(holder)
        // Recycled holders are dropped from the set so it does not keep them alive.
        viewHolders.remove(holder)
    }

    /**
     * Cancels every tracked timer and forgets the holders. Holders still on screen keep their last
     * text but no longer tick.
     */
    fun cleanup() {
        viewHolders.forEach { cancelBannerTimer(it) }
        viewHolders.clear()
    }
}
