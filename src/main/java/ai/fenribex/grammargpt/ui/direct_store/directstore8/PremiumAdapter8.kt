/*
 * Binds subscription SKUs into list rows and derives a reference "strike" price and savings from
 * the price of the first weekly SKU in the list. strikePrice scales that weekly price by a period
 * factor, and savePrice subtracts the row's own price from it. saveFormatPrice, strikeFormatPrice
 * and percentageDiscount turn those numbers into display text. onBindView merges the per-item text
 * configs from directStoreScreenConfig with these values to fill the title, prices, free trial
 * label, strike price and promotion line.
 */
package ai.fenribex.grammargpt.ui.direct_store.directstore8

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemDirectStore8Binding
import ai.fenribex.grammargpt.ext.formatPrice
import ai.fenribex.grammargpt.models.DirectAdapterItemConfig
import ai.fenribex.grammargpt.models.DirectStoreScreenConfig
import ai.fenribex.grammargpt.models.findItemConfigs
import ai.fenribex.grammargpt.models.getFormattedPricePerWeek
import ai.fenribex.grammargpt.ui.direct_store.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.getPriceMicros
import co.solvaza.library.views.base.BaseRecycleViewHolder
import kotlin.math.ceil
import unnamed.AdapterItemConfigProvider
import unnamed.getPackagePeriodString
import unnamed.hasFreeTrial
import unnamed.isMonthly
import unnamed.isQuarterly
import unnamed.isWeekly
import unnamed.isYearly

class PremiumAdapter8(
    private val directStoreScreenConfig: DirectStoreScreenConfig?
) : AppBaseDirectStoreAdapter<PremiumAdapter8.DirectStoreHolder>() {
    private var directAdapterItemConfig: List<DirectAdapterItemConfig>? =
        AdapterItemConfigProvider.getItemConfigs(DirectStoreStyle.DS_PREMIUM_8)

    /**
     * Returns null whenever savePrice is null, which hides tvPromote. Otherwise the result is the
     * save string followed by the rounded amount.
     */
    private fun buildPromotedFlag(context: Context, item: SkuInfo): String? {
        return saveFormatPrice(item)?.let { "${context.getString(R.string.save)} $it" }
    }

    /**
     * Substring match: a product id containing any configured id counts as first promoted. A null
     * config or null list gives false.
     */
    private fun isFirstPromotedItem(item: SkuInfo): Boolean {
        val productId = item.sku.getProductDetails().getProductId()
        return directStoreScreenConfig?.firstPromotedItems?.any {
            productId.contains(it)
        } ?: false
    }

    /**
     * Rounds up. For example, strike 52.0 and savings 20.0 give 38.46, which becomes 39.
     */
    private fun percentageDiscount(item: SkuInfo): String? {
        val price = strikePrice(item) ?: return null
        val salePrice = savePrice(item) ?: return null

        val percent = ceil(salePrice / price * 100).toInt()
        return "$percent"
    }

    /**
     * The savings are rounded up to a whole unit and formatted with 0 decimals.
     */
    private fun saveFormatPrice(item: SkuInfo): String? {
        return savePrice(item)?.let {
            item.sku.getProductDetails().formatPrice(ceil(it), 0)
        }
    }

    /**
     * Micros are divided by 1,000,000 to get units. For example, strike 51.48 minus a yearly price
     * of 29.99 gives 21.49. A negative difference gives null, while an exact zero gives 0.
     */
    private fun savePrice(item: SkuInfo): Float? {
        val price = strikePrice(item) ?: return null
        val salePrice = item.sku.getProductDetails().getPriceMicros() / 1_000_000f

        val offValue = price - salePrice
        if (offValue < 0) return null
        return offValue
    }

    private fun strikeFormatPrice(item: SkuInfo): String? {
        return strikePrice(item)?.let {
            item.sku.getProductDetails().formatPrice(ceil(it), 0)
        }
    }

    /**
     * Weeks per period are 4 for monthly, 52 for yearly and 12 for quarterly. Weekly and other
     * items get null, and so does every item when the list has no weekly SKU. For example, weekly
     * 0.99 gives a yearly strike of 51.48.
     */
    private fun strikePrice(item: SkuInfo): Float? {
        val mainItem = listItem.firstOrNull { it.isWeekly() } ?: return null
        val offPrice = mainItem.sku.getProductDetails().getPriceMicros() / 1_000_000f

        if (item.isMonthly()) return 4 * offPrice
        if (item.isYearly()) return 52 * offPrice
        if (item.isQuarterly()) return 12 * offPrice
        return null
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.item_direct_store_322
    }

    /**
     * Lets the activity build subscription terms from the current list.
     */
    val skuItems: List<SkuInfo>
        get() = listItem

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        // The row is inflated against the parent without attaching, because RecyclerView attaches
        // it.
        return DirectStoreHolder(ItemDirectStore8Binding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false))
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
        holder.binding.apply {
            val context = root.context
            val itemConfigs = directStoreScreenConfig?.findItemConfigs(item)

            // Falls back to the SKU's display name when there is no config action.
            tvSubscriptionTitle.text = itemConfigs?.action ?: item.displayName
            tvPrice.text = item.getPackagePeriodString()
            // Purchased rows show the purchased text in place of the weekly price.
            tvPricePerUnit.text =
                if (isPurchased) context.getString(R.string.purchased)
                else itemConfigs?.getFormattedPricePerWeek(item)

            tvPerUnit.apply {
                isVisible = !isPurchased
                text = itemConfigs?.description
            }

            tvFreeTrialLabel.apply {
                isVisible = item.hasFreeTrial()
                text = itemConfigs?.label
            }

            val strikePrice = strikeFormatPrice(item)
            tvStrikePrice.apply {
                // ORing the strike flag is idempotent, so rebinding a recycled row keeps it set
                // once.
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                isVisible = strikePrice != null
                text = strikePrice.toString()
            }

            // Update promote text
            tvPromote.apply {
                val promoteText = buildPromotedFlag(context, item)
                isVisible = promoteText != null
                text = buildString {
                    append(promoteText)
                    // The percentage suffix is added only for first promoted items with a
                    // discount, for example "<save> - 39% <off>".
                    if (isFirstPromotedItem(item)) {
                        // Update percentage discount
                        percentageDiscount(item)?.let {
                            context.getString(R.string.off).lowercase()
                                .let { offText -> append(" - $it% $offText") }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the row binding for onBindView.
     */
    inner class DirectStoreHolder(binding: ItemDirectStore8Binding) :
        BaseRecycleViewHolder(binding.root) {
        val binding: ItemDirectStore8Binding = binding
    }
}
