/*
 * Shows one discount banner in a RecyclerView and picks one of two layouts from the banner's type.
 * showBanner reads remote config, maps the banner type to a background drawable and submits a
 * one-item list. getItemViewType, onCreateViewHolder and onBindViewHolder then turn that item into
 * a holder of the matching class. Each holder's countdown is cancelled on detach or recycle and
 * restarted on attach through bindItem. The click callbacks are copied into each holder when it is
 * created, so they must be set before the list is first shown.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.model.HomeDiscountBannerType
import ai.fenribex.grammargpt.databinding.ItemDiscountBannerBackToSchoolBinding
import ai.fenribex.grammargpt.databinding.ItemDiscountBannerBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.ListAdapter

internal class DiscountBannerAdapter(
    private val lifecycleOwner: LifecycleOwner
) : ListAdapter<HomeDiscountBanner2>(
    MultiTypeDiffCallback(8)
) {
    /**
     * Both back-to-school types share one layout; every other type, including DEFAULT and the
     * Christmas types, uses the general banner layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item.bannerType) {
            HomeDiscountBannerType.BACK_TO_SCHOOL,
            HomeDiscountBannerType.BACK_TO_SCHOOL_2 -> {
                VIEW_TYPE_BANNER_BACK_TO_SCHOOL
            }
            else -> VIEW_TYPE_BANNER
        }
    }

    /**
     * Read only in onCreateViewHolder, so assigning a new callback later does not reach holders
     * that already exist.
     */
    var onClaimClick: (() -> Unit)? = null
    var onDismissClick: (() -> Unit)? = null

    /**
     * Holds every holder from creation in onCreateViewHolder until onViewRecycled removes it.
     */
    private val viewHolders = mutableSetOf<ViewHolder>()

    /**
     * When remote config has no banner entry, the type falls back to DEFAULT and savingAmount
     * stays null.
     */
    fun showBanner(endTime: Long) {
        val config = RemoteConfigs.itemStoreConfig
        val bannerConfig = RemoteConfigs.getDiscountDirectStoreConfig()
        val bannerType = bannerConfig?.bannerType
            ?: HomeDiscountBannerType.DEFAULT
        // For example, CHRISTMAS_03 gets bg_christmas_banner_03, a back-to-school type gets 0
        // instead of a drawable, and any other type gets bg_discount_banner.
        val imageId = when (bannerType) {
            HomeDiscountBannerType.BACK_TO_SCHOOL,
            HomeDiscountBannerType.BACK_TO_SCHOOL_2
                -> 0
            HomeDiscountBannerType.CHRISTMAS_01 -> R.drawable.bg_christmas_banner_01
            HomeDiscountBannerType.CHRISTMAS_03 -> R.drawable.bg_christmas_banner_03
            HomeDiscountBannerType.CHRISTMAS_05 -> R.drawable.bg_christmas_banner_05
            else -> R.drawable.bg_discount_banner
        }
        // Replaces the whole list, so each call leaves exactly one banner, carrying endTime
        // unchanged.
        submitList(
            listOf(
                HomeDiscountBanner2(
                    endTime = endTime,
                    bannerType = bannerType,
                    imageId = imageId,
                    savingAmount = bannerConfig?.title
                )
            )
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType comes from getItemViewType: 2 selects the back-to-school layout, and any other
        // value the general one.
        return when (viewType) {
            VIEW_TYPE_BANNER_BACK_TO_SCHOOL -> {
                val itemDiscountBannerBackToSchoolBinding =
                    ItemDiscountBannerBackToSchoolBinding.bind(
                        inflater.inflate(
                            R.layout.item_discount_banner_back_to_school,
                            parent,
                            false
                        )
                    )
                BackToSchoolDiscountBannerViewHolder(
                    itemDiscountBannerBackToSchoolBinding,
                    onClaimClick,
                    onDismissClick
                )
            }
            else -> {
                val itemDiscountBannerBinding =
                    ItemDiscountBannerBinding.bind(
                        inflater.inflate(R.layout.item_discount_banner, parent, false)
                    )
                DiscountBannerViewHolder(
                    itemDiscountBannerBinding,
                    onClaimClick,
                    onDismissClick
                )
            }
        }.also {
            viewHolders.add(it)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // Holders other than the two banner classes fall through the when and are not bound.
        if (item != null) {
            when (holder) {
                is BackToSchoolDiscountBannerViewHolder -> {
                    holder.bindItem(item)
                }
                is DiscountBannerViewHolder -> {
                    holder.bindItem(item)
                    // Only the general banner binds ivDiscount to the lifecycle owner with its
                    // animation playing.
                    holder.binding.ivDiscount.bindToLifecycle(lifecycleOwner, playAnimation = true)
                }
            }
        }
    }

    override fun onViewRecycled(
        holder: ViewHolder
    ) {
        super.onViewRecycled(holder)
        // Stops the timer before the holder is dropped from the set, so a reused holder starts
        // without a running countdown.
        holder.cancelCountDown()
        viewHolders.remove(holder)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // The timer is stopped whenever the view leaves the window; onViewAttachedToWindow starts
        // it again.
        holder.cancelCountDown()
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // NO_POSITION means the holder has no adapter position right now, so there is no item to
        // rebind.
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val item = getItem(position) ?: return
        when (holder) {
            is BackToSchoolDiscountBannerViewHolder -> {
                // A null timer means it was cleared by cancelCountDown, so bindItem restarts the
                // countdown; a running timer is left alone.
                if (holder.countDownTimer == null) holder.bindItem(item)
            }
            is DiscountBannerViewHolder -> {
                if (holder.countDownTimer == null) holder.bindItem(item)
            }
        }
    }

    /**
     * Setting the field to null is what lets onViewAttachedToWindow detect a stopped timer. The
     * back-to-school holder also stops the claim button's shine.
     */
    fun ViewHolder.cancelCountDown() {
        when (this) {
            is DiscountBannerViewHolder -> {
                countDownTimer?.cancel()
                countDownTimer = null
            }
            is BackToSchoolDiscountBannerViewHolder -> {
                countDownTimer?.cancel()
                countDownTimer = null
                binding.btnClaim.stopShine()
            }
        }
    }

    /**
     * getItemViewType returns these values, and onCreateViewHolder matches on them.
     */
    private companion object {
        private const val VIEW_TYPE_BANNER = 1
        private const val VIEW_TYPE_BANNER_BACK_TO_SCHOOL = 2
    }
}
