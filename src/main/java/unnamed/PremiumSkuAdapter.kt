/*
 * Binds premium subscription SKUs into item_premium_adapter_101 rows and highlights the row at
 * selectedIndex. BaseSkuAdapter calls createHolder and bindItem, and bindItem casts the holder and
 * forwards to bindHolder. bindHolder fills the badge, title, price and billed-as text, preferring
 * product-specific wording from the screen config when it has a match. The savings badge compares
 * each SKU's price with the weekly SKU's price scaled to the same period.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter101Binding
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.BillingUtils
import java.util.Locale

/**
 * Adapter chính cho các item SKU premium.
 */
open class PremiumSkuAdapter(
    private val context: Context,
    private val productIdProvider: DirectStoreScreenConfig?,
    directStoreStyle: DirectStoreStyle
) : BaseSkuAdapter() {

    /**
     * Construction applies RemoteConfigs.filterDirectAdapterItems for the given style before any
     * row is bound.
     */
    init {
        val remoteItems = RemoteConfigs.itemStoreConfig
        RemoteConfigs.filterDirectAdapterItems(directStoreStyle)
    }

    /**
     * Position of the highlighted row; the initial -1 matches no position, so no row starts
     * selected.
     */
    var selectedIndex = -1

    override fun getLayoutRes(): Int = R.layout.item_premium_adapter_101

    /**
     * The holder wraps a newly inflated row and uses viewItemView only as the layout parent for
     * its params, without attaching to it.
     */
    override fun createHolder(viewItemView: View): RecyclerHolder {
        return PremiumAdapterViewHolder4(
            ItemPremiumAdapter101Binding.bind(
                LayoutInflater.from(viewItemView.context).inflate(
                    R.layout.item_premium_adapter_101,
                    viewItemView as ViewGroup, /*root*/
                    false
                )
            )
        )
    }

    /**
     * Forwards every value to bindHolder in the same order; the holder must be a
     * PremiumAdapterViewHolder4, as createHolder makes it, or the cast throws.
     */
    override fun bindItem(
        rcHolder: RecyclerHolder,
        position: Int,
        expectedSku: SkuInfo,
        subsPrice: String,
        subsPricePerWeek: String,
        productName: String,
        productDesc: String,
        isSoldOut: Boolean,
        discountPercent: String?,
        isActive: Boolean,
        hasAnyPromotion: Boolean,
        isFreeTrial: Boolean
    ) {
        bindHolder(
            rcHolder as PremiumAdapterViewHolder4,
            position,
            expectedSku,
            subsPrice,
            subsPricePerWeek,
            productName,
            productDesc,
            isSoldOut,
            discountPercent,
            isActive,
            hasAnyPromotion,
            isFreeTrial
        )
    }

    /**
     * With a per-week price it appends the per_slash_week string to it; with null it falls back to
     * the SKU's formatPrice.
     */
    open fun formatPriceLabel(item: SkuInfo, subsPricePerWeek: String?): String =
        subsPricePerWeek?.let {
            val billedText = context.getString(R.string.per_slash_week)
            TextUtils2.newBuilderWith(subsPricePerWeek)
                .append(billedText)
                .toString()
        } ?: formatPrice(item)

    open fun bindHolder(
        holder: PremiumAdapterViewHolder4, position: Int, item: SkuInfo, price: String,
        subscriptionPeriod: String, displayName: String, description: String, isSoldOut: Boolean,
        discountPercent: String?, isActive: Boolean, hasAnyPromotion: Boolean, isFreeTrial: Boolean
    ) {
        val isSelected = position == selectedIndex
        holder.binding.apply {
            val ctx = root.context

            val productConfig = productIdProvider?.findMatchingProduct(item)
            val drawableSourceRc = if(isSelected) R.drawable.bg_item_ds10_1_selected else R.drawable.bg_item_ds10_1_unselected
            root.background = ContextCompat.getDrawable(ctx, drawableSourceRc)

            // Discount
            val weeklyPrice = getWeeklyPrice(item)
            // Example: a weekly SKU at 2.00 gives a monthly reference of 8.00, so a monthly SKU at
            // 6.00 saves 2.00, and ceil(2/8*100) gives 25. The result is null for a SKU dearer
            // than its reference or one with no reference, such as a weekly SKU.
            val bestDiscountPercent = weeklyPrice?.let {
                val discount = getWeeklyPrice(item)
                    ?.minus(BillingUtils.getPriceMicros(item.sku.details) / 1000000f)
                    ?.let { offProduct ->
                        if (offProduct < 0f) null else offProduct
                    }
                    ?.let { df ->
                        Math.ceil((df / weeklyPrice * 100).toDouble()).toFloat().toInt().toString()
                    }
                discount
            }

            // <editor-fold desc="Discount text">
            val bestValueIds = productIdProvider
                ?.firstPromotedItems
                ?.any {
                    // Matching is a case-sensitive substring test on the product id; a null config
                    // or list counts as not promoted.
                    item.sku.details.productId.contains(it, ignoreCase = false)
                } ?: false

            val inTrialSku = isTrialSku(item)

            // The badge shows only for promoted, trial or already active SKUs.
            val isVisible = bestValueIds || inTrialSku || isActive

            discountText.apply {
                visibility = if (!isVisible) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                if (visibility == View.VISIBLE) {
                    // Selected rows get white text on an accent blue tint, and others get black_30
                    // text on a black_10 tint.
                    setTextColor(ResourceUtils.getColor(ctx, if (isSelected) R.color.white else R.color.black_30))
                    background.setTint(ContextCompat.getColor(ctx, if(isSelected) R.color.accent_blue else R.color.black_10))
                    // Purchased wins over trial wording, and trial wording wins over the savings
                    // text, e.g. "25% OFF". Trial rows use the config's trial badge text, else its
                    // general badge text. A promoted SKU with no computable saving shows an empty
                    // but visible badge.
                    text = when {
                        isActive -> ctx.getString(R.string.purchased)
                        inTrialSku -> productConfig?.trialBadgeText() ?: productConfig?.badgeText()
                        bestValueIds && bestDiscountPercent != null -> StringBuilder(bestDiscountPercent)
                            .append("% ")
                            .append(ctx.getString(R.string.off).uppercase(Locale.ROOT))
                            .toString()
                        else -> ""
                    }
                }
            }
            // </editor-fold>

            titleText.apply {
                // The config's title wins over the SKU's displayName.
                text = productConfig?.title() ?: item.displayName
            }

            priceText.apply {
                // Only a SKU with a matching config gets a unit price from formatUnitPrice;
                // otherwise the label falls back to the plain formatted price.
                val price = productConfig?.let { formatUnitPrice(it, item) }
                text = formatPriceLabel(item, price)
            }

            billedText.apply {
                // Always shows the full price from formatPrice inside the billed_as_one_payment_of
                // string, whatever the per-week label says.
                text = this@PremiumSkuAdapter.context.getString(R.string.billed_as_one_payment_of, formatPrice(item))
            }
        }
    }

    /**
     * Lấy giá trị giá của một gói sản phẩm.
     */
    fun getWeeklyPrice(expectedSku: SkuInfo): Float? {
        // The first weekly SKU in skuItems is the reference; with none present, every lookup
        // returns null.
        val map = skuItems.find { skuSub -> skuSub.isWeeklySku }
        val weeklyPrice = map?.let {
            val priceWeek = BillingUtils.getPriceMicros(map.sku.details) / 1000000f
            // Micros are divided by one million to get currency units, then scaled at 4 weeks a
            // month, 52 a year and 12 a quarter; e.g. 1,990,000 micros gives about 103.48 for a
            // yearly SKU. Weekly and other SKUs get null.
            when {
                expectedSku.isMonthlySku -> priceWeek * 4
                expectedSku.isYearlySku -> priceWeek * 52
                expectedSku.isQuarterSku -> priceWeek * 12
                else -> null
            }
        }
        return weeklyPrice
    }
}
