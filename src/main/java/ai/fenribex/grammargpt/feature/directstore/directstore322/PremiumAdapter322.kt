/*
 * Binds each SKU of a premium store list into a row of the 322 layout, taking titles, prices and
 * labels from an optional screen config. onCreateViewHolder inflates the row binding into a
 * holder, and onBindView, called by the base adapter with values it has already worked out, fills
 * the row's text, badges and background. An item counts as first-promoted when its product id
 * contains any string from the config's firstPromotedItems, and that one test drives both the
 * badge and the background. When the screen config is null, the title falls back to the item's
 * displayName and the per-period price and label become null.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore322

import androidx.core.content.ContextCompat
import unnamed.priceUnit
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.model.CalPriceUnit
import ai.fenribex.grammargpt.core.directstore.base.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemDirectStore322Binding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder
import unnamed.AdapterItemConfig
import unnamed.DirectStoreConfigFactory
import unnamed.DirectStoreItemMapper
import unnamed.DirectStoreScreenConfig
import unnamed.PromotionChecker

class PremiumAdapter322(private val directStoreScreenConfig: DirectStoreScreenConfig?) :
    AppBaseDirectStoreAdapter<PremiumAdapter322.DirectStoreHolder>() {
    private var directAdapterItemConfig: List<AdapterItemConfig>? =
        DirectStoreConfigFactory.itemConfigs(DirectStoreStyle.DS_PREMIUM_3_2)

    val skuItems: List<SkuInfo>
        get() = listItem

    /**
     * This is a substring match, so a configured entry "pro" matches product id "pro_yearly". A
     * null config or a null list gives false, because the null result of the safe calls is not
     * equal to true.
     */
    private fun isFirstPromotedItem(item: SkuInfo): Boolean {
        return directStoreScreenConfig?.firstPromotedItems?.any { item.sku.productDetails.productId.contains(it) } == true
    }

    override fun onBindView(
        holder: DirectStoreHolder,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isPromoted: Boolean,
        trialDuration: String?,
        isPurchased: Boolean,
        isSubscriptionSkuType: Boolean,
        isDisabled: Boolean,
        isTestingMode: Boolean,
    ) {
        val context = holder.binding.root.context
        val isFirstPromotedItem = isFirstPromotedItem(item)
        holder.binding.apply {
            // INVISIBLE rather than GONE keeps the badge's space in the layout, so rows with and
            // without the badge have the same height.
            tvBestValue.visibility = if (!isFirstPromotedItem) View.INVISIBLE else View.VISIBLE
            val display = directStoreScreenConfig?.let {
                DirectStoreItemMapper.getItemDisplayConfig(it, item)
            }
            tvPackageTitle.text = display?.title ?: item.displayName
            // Purchased rows show the purchased string in place of any price. Otherwise a
            // PER_MONTH unit selects the monthly figure, and any other unit, or no display config
            // at all, takes the per-period path. With no config, display?.let yields null, so the
            // text is cleared.
            if (isPurchased) {
                tvPackagePricePerPeriod.text = context.getString(R.string.purchased)
            } else {
                if (display?.priceUnit == CalPriceUnit.PER_MONTH) {
                    tvPackagePricePerPeriod.text = display?.let { DirectStoreItemMapper.getPricePerMonth(it, item) }
                } else {
                    tvPackagePricePerPeriod.text = display?.let { DirectStoreItemMapper.getPricePerPeriod(it, item) }
                }
            }
            // The promoted background and the best-value badge both come from the same
            // first-promoted check, so they always appear together.
            llPackageContainer.background = ContextCompat.getDrawable(
                context, if (isFirstPromotedItem) {
                    R.drawable.bg_item_promoted_ds322
                } else {
                    R.drawable.bg_item_button_secondary_radius_16_divider
                }
            )
            // The trial tag is shown only when PromotionChecker reports a trial. The passed
            // trialDuration is not read here.
            tvDayTrial.visibility = if (!PromotionChecker.hasTrial(item)) View.INVISIBLE else View.VISIBLE
            tvPackagePrice.text = PromotionChecker.formatPrice(item)
            tvBilledPerPeriod.text = display?.label
        }
    }

    /**
     * The given view is cast to ViewGroup to serve as the inflation parent, and a view that is not
     * a ViewGroup throws ClassCastException. Passing attachToRoot false leaves attaching the row
     * to the RecyclerView.
     */
    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        val itemBinding = ItemDirectStore322Binding.inflate(
            LayoutInflater.from(view.context),
            view as ViewGroup,
            false
        )
        return DirectStoreHolder(itemBinding)
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.item_direct_store_322
    }

    inner class DirectStoreHolder(val binding: ItemDirectStore322Binding) :
        BaseRecycleViewHolder(binding.root)
}
