/*
 * Binds purchasable SKU items into rows of the 3.2 premium store list, using the optional screen
 * config for texts and promotion. onCreateViewHolder inflates the row binding into a holder, and
 * onBindView fills it for each item. A row counts as first-promoted when its product id ends with
 * an id from the config's firstPromotedItems list; such a row gets the best-value label and the
 * promoted background. When the config is null, the title falls back to the item's display name
 * and the other config-driven texts become null.
 */
package ai.fenribex.grammargpt.ui.direct_store.directstore322

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemDirectStore322Binding
import ai.fenribex.grammargpt.ext.getContextDrawable
import ai.fenribex.grammargpt.models.CalPriceUnit
import ai.fenribex.grammargpt.models.DirectAdapterItemConfig
import ai.fenribex.grammargpt.models.DirectStoreScreenConfig
import ai.fenribex.grammargpt.models.findItemConfigs
import ai.fenribex.grammargpt.models.pricePerMonth
import ai.fenribex.grammargpt.models.pricePerWeek
import ai.fenribex.grammargpt.ui.direct_store.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder
import unnamed.AdapterItemConfigProvider
import unnamed.getHumanReadPrice
import unnamed.hasTrial

class PremiumAdapter322(
    private val directStoreScreenConfig: DirectStoreScreenConfig?
) : AppBaseDirectStoreAdapter<PremiumAdapter322.DirectStoreHolder>() {
    private var directAdapterItemConfig: List<DirectAdapterItemConfig>? =
        AdapterItemConfigProvider.getAdapterItemConfigs(DirectStoreStyle.DS_PREMIUM_3_2)

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        val binding = ItemDirectStore322Binding.inflate(
            LayoutInflater.from(view.context),
            view as ViewGroup,
            false
        )
        return DirectStoreHolder(binding)
    }

    override val layoutResourceId: Int
        get() = R.layout.item_direct_store_322

    /**
     * Read-only view of the item list held by the base adapter.
     */
    val skuItems: List<SkuInfo>
        get() = listItem

    /**
     * Matches by suffix, so a config entry "yearly" matches the product id "premium_yearly". The
     * return inside the inline forEach leaves this whole function on the first match. Returns
     * false when the config or its list is null or empty.
     */
    private fun isFirstPromotedItem(item: SkuInfo): Boolean {
        val sku = item.sku.getProductDetails().productId
        directStoreScreenConfig?.firstPromotedItems?.forEach { id ->
            if (sku.endsWith(id)) {
                return true
            }
        }
        return false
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
        isTestingMode: Boolean
    ) {
        val binding = holder.binding
        val context = binding.root.context
        val firstPromotedItem = isFirstPromotedItem(item)
        binding.apply {
            // INVISIBLE rather than GONE keeps the label's space, so rows with and without the
            // label stay the same height.
            tvBestValue.visibility = if (firstPromotedItem) View.VISIBLE else View.INVISIBLE
            // Binding data from config
            val itemConfig = directStoreScreenConfig?.findItemConfigs(item)
            // The config's action text wins over the store display name.
            tvPackageTitle.text = itemConfig?.action ?: item.displayName
            // A purchased item shows the purchased string instead of any price. Otherwise
            // PER_MONTH selects the monthly price, and every other unit selects the weekly price.
            // A null config also selects the weekly branch, and there the safe call yields null
            // text.
            tvPackagePricePerPeriod.text = when {
                isPurchased -> context.getString(R.string.purchased)
                else -> when (itemConfig?.calPriceUnit) {
                    // itemConfig is non-null here, because a null config gives a null unit and
                    // cannot match PER_MONTH.
                    CalPriceUnit.PER_MONTH -> itemConfig.pricePerMonth(item)
                    else -> itemConfig?.pricePerWeek(item)
                }
            }


            // Both branches set a drawable, so a recycled holder never keeps the promoted
            // background from an earlier item.
            llPackageContainer.background = context.getContextDrawable(
                if (firstPromotedItem) {
                    R.drawable.bg_item_promoted_ds322
                } else {
                    R.drawable.bg_item_button_secondary_radius_16_divider
                }
            )
            tvDayTrial.visibility = when {
                item.hasTrial() -> View.VISIBLE
                else -> View.INVISIBLE
            }

            tvPackagePrice.text = item.getHumanReadPrice()
            // Null when no config entry matches this item, which leaves the label empty.
            tvBilledPerPeriod.text = itemConfig?.label
        }
    }

    /**
     * Inner class that keeps the typed binding so onBindView can reach the row's views directly.
     */
    inner class DirectStoreHolder(val binding: ItemDirectStore322Binding) :
        BaseRecycleViewHolder(binding.root)
}
