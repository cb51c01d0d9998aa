/*
 * Binds each subscription SKU row of a direct-store screen: title, price, per-unit price, trial
 * label, a struck-through baseline price and a savings promotion. Baseline prices come from the
 * weekly SKU in the adapter's items, scaled by plan length. getSavingsAmount subtracts the SKU's
 * own price from that baseline, and bind rounds both values up before formatting. Title, per-unit
 * text and trial label come from a product that the optional pricing source matches to the SKU;
 * the title falls back to the SKU's display name.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemDirectStore8Binding
import ai.fenribex.grammargpt.core.common.ext.formatCurrencyWhole
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.BillingUtils
import kotlin.math.ceil

class DirectStorePremiumAdapter2(
    val pricingSource: DirectStoreScreenConfig?
)  : BaseSkuAdapter() {

    init {
        RemoteConfigs.filterDirectAdapterItems(DirectStoreStyle.DS_PREMIUM_8)
    }

    override fun layoutId(): Int = R.layout.item_direct_store_322

    override fun createViewHolder(view: View): RecyclerHolder =
        DirectStoreViewHolder(
            ItemDirectStore8Binding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
        )

    override fun bind(
        holder: RecyclerHolder,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isActivated: Boolean,
        attentionType: String?,
        isSelected: Boolean,
        isActivePlan: Boolean,
        showLoading: Boolean
    ) {
        val vh = holder as DirectStoreViewHolder
        val binding = vh.binding
        val context = vh.binding.rootLayout.context

        // When pricingSource is null or finds no match, productInfo is null, so the unit price,
        // per-unit and trial label texts are set to null.
        val productInfo = pricingSource?.findMatchingProduct(item)
        val safePlanName = productInfo?.title ?: item.displayName
        binding.tvSubscriptionTitle.text = safePlanName

        val formattedPrice = formatPrice(item)
        binding.tvPrice.text = formattedPrice
        // A selected row shows the purchased string in place of the unit price and also hides the
        // per-unit text below.
        binding.tvPricePerUnit.text = if (isSelected) {
            context.getString(R.string.purchased)
        } else {
            productInfo?.formatUnitPrice(item)
        }

        binding.tvPerUnit.apply {
            visibility = if (!isSelected) {
                View.VISIBLE
            } else {
                View.GONE
            }
            text = productInfo?.perUnit
        }

        binding.tvFreeTrialLabel.apply {
            visibility = if (item.isTrialSku()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            text = productInfo?.freeTrialLabel
        }

        // The baseline is rounded up to a whole amount; a weekly price of 2.99 gives a monthly
        // baseline of 11.96, which ceil turns into 12 before currency formatting.
        val tralPrice = getBaselinePrice(item)?.let { item.sku.skuDetails.formatCurrencyWhole(ceil(it)) }


        binding.tvStrikePrice.apply {
            // OR-ing in the strike-through flag keeps any paint flags already set on the view.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            visibility = if (tralPrice != null) View.VISIBLE else View.GONE
            text = tralPrice.toString()
        }


        binding.tvPromote.apply {
            val savePrice = getSavingsAmount(item)?.let { item.sku.skuDetails.formatCurrencyWhole(ceil(it)) }

            val promoText = savePrice?.let { "${this.context.getString(R.string.save)} $it" }
            visibility = if (promoText != null) View.VISIBLE else View.GONE
            val tvPromote = StringBuilder(promoText.toString())
            val skuName = item.sku.skuDetails.productId
            // The percentage suffix is added only when the SKU's product id contains one of the
            // pricing source's first promoted item strings.
            if (pricingSource?.firstPromotedItems?.any { skuName.contains(it) } == true
            ) {
                // For example, a weekly price of 2.99 gives a yearly baseline of 155.48; a yearly
                // price of 49.99 saves 105.49, and ceil(105.49 / 155.48 * 100) gives 68%.
                val savingPercent = getBaselinePrice(item)?.let { baseline ->
                    getSavingsAmount(item)?.let { ceil(it / baseline * 100).toInt().toString() }
                }
                if (savingPercent != null) {
                    val off =
                        this.context.getString(R.string.off).lowercase()
                    tvPromote.append(" - $savingPercent% $off")
                }
            }
            text = tvPromote.toString()
        }


    }

    /**
     * Price micros divided by 1E6 give the price in currency units; a negative difference, where
     * the plan costs more than its baseline, returns null so no promotion is shown.
     */
    fun getSavingsAmount(skuInfo: SkuInfo): Float? {
        val currentPrice = BillingUtils.getPriceMicros(skuInfo.sku.skuDetails) / 1E6f
        val baselinePrice = getBaselinePrice(skuInfo) ?: return null
        val savings = baselinePrice - currentPrice
        return if (savings < 0) null else savings
    }

    fun getBaselinePrice(skuInfo: SkuInfo): Float? {
        // Other plans are priced against the weekly plan; without one there is nothing to compare
        val baselineItem = items.firstOrNull { it.isWeeklySku() }
        if (baselineItem != null) {
            val weekly = BillingUtils.getPriceMicros(baselineItem.sku.skuDetails) / 1E6f
            // Monthly, yearly and quarterly plans map to 4, 52 and 12 weekly prices; any other
            // plan type gets null.
            return when {
                skuInfo.isMonthlySku() -> weekly * 4
                skuInfo.isYearlySku() -> weekly * 52
                skuInfo.isQuarterSku() -> weekly * 12
                else ->  null
            }
        }
        return null
    }
}
