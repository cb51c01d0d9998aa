/*
 * Binds one subscription plan row per SKU in a direct store list. It picks the highlighted
 * background from selectedIndex, looks up plan texts in the optional screen config, and fills the
 * title, price, per-unit, trial, strike-through and discount views. The strike-through and
 * discount figures both come from getEquivalentPrice, which scales the list's weekly SKU price to
 * the row's billing period.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.formatCurrencyWhole
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemDs9FullPlansBinding
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.getPriceMicros
import kotlin.math.ceil

class DirectStorePlanItem(
    val planSource: DirectStoreScreenConfig?,
    directStoreStyle: DirectStoreStyle
) : BaseSkuAdapter() {

    /**
     * -1 matches no index, so every row gets the white background until one is selected.
     */
    var selectedIndex = -1

    init {
        RemoteConfigs.filterDirectAdapterItems(directStoreStyle)
    }

    override fun getLayoutRes() = R.layout.item_ds9_full_plans

    override fun createViewHolder(view: View): RecyclerHolder {
        // Inflated against the given view as parent without attaching, so it gets that parent's
        // layout params; the cast fails for a non-ViewGroup view.
        val binding = ItemDs9FullPlansBinding.bind(
            LayoutInflater.from(view.context).inflate(R.layout.item_ds9_full_plans, view as ViewGroup, false)
        )
        return PlanViewHolder(binding)
    }

    override fun bindViewHolder(
        holder: RecyclerHolder,
        index: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        selected: Boolean,
        badge: String?,
        promote: Boolean,
        promoteType: Boolean,
        hasOffer: Boolean,
    ) {
        val binding = (holder as PlanViewHolder).binding
        val context = binding.rootLayout.context

        // Background
        val bgRes =
            if (index == selectedIndex)
                R.drawable.bg_item_ds9
            else
                R.drawable.bg_item_white_corner16
        binding.rootLayout.setBackgroundResource(bgRes)

        // Resolve the plan texts for this SKU
        val priceInfo: PriceInfo? =
            planSource?.let { ArrayMath.findMatchingProduct(it, item) }

        // Title: use the plan title if available
        val title = priceInfo?.title ?: item.displayName
        binding.tvSubscriptionTitle.text = title

        // Price row; without a unit count only the raw price is shown
        val isFreeTrial = priceInfo?.unitCount == null

        binding.tvPrice.apply {
            isVisible = !isFreeTrial
            text      = formatPrice(item)     // raw price
        }

        // Branches are checked in order, so promote wins over a free trial.
        binding.tvPricePerUnit.text = when {
            promote      -> context.getString(R.string.purchased)
            isFreeTrial  -> formatPrice(item)
            priceInfo != null -> {
                ArrayMath.formatUnitPrice(priceInfo, item)
            }
            else         -> null
        }

        // Per-unit text of the plan
        binding.tvPerUnit.apply {
            isVisible = !promote && !isFreeTrial
            text      = priceInfo?.perUnitText
        }

        // Free trial label of the plan, visible only for trial SKUs
        binding.tvFreeTrialLabel.apply {
            isVisible = item.isTrialSku()
            text      = priceInfo?.freeTrialText
        }

        // Strike-through price derived from the weekly plan
        val equivalentPrice = getEquivalentPrice(item)
        val strikeText = equivalentPrice?.let {
            // Rounded up to a whole amount: a yearly equivalent of 155.48 is struck through as
            // 156.
            val totalCost = ceil(it)
            item.sku.productDetails.formatCurrencyWhole(totalCost)
        }

        binding.tvStrikePrice.apply {
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            isVisible  = strikeText != null && !isFreeTrial
            text       = strikeText.orEmpty()
        }

        // Discount badge
        val discount = equivalentPrice?.let {
            // Saving in currency units, as micros / 1E6 gives the price. Example: equivalent
            // 155.48 and price 39.99 give 115.49, and 115.49 / 155.48 * 100 = 74.28 rounds up to
            // "75"; a price above the equivalent gives no badge.
            val cost = it - (getPriceMicros(item.sku.productDetails) / 1E6f)
            if (cost < 0) null
            else ceil((cost / it) * 100).toInt().toString()
        }
        if (discount != null) {
            binding.tvPromote.apply {
                val productId = item.sku.productDetails.productId
                // Shown only when the product id contains a promoted id; a null config or list
                // hides it.
                isVisible = planSource?.promotedProducts?.any { productId.contains(it) } == true
                text      = "$discount% ${context.getString(R.string.off).lowercase()}"
            }
        }
    }

    /** Price of the weekly plan scaled to the billing period of [item], or null. */
    fun getEquivalentPrice(item: SkuInfo): Float? {
        // Null when the list has no weekly SKU. Weekly 2.99 gives 11.96 monthly, 155.48 yearly and
        // 35.88 quarterly (12 weeks); other periods give null.
        val weekly = items
            .firstOrNull { it.isWeeklySku() }
            ?.let { getPriceMicros(it.sku.productDetails) / 1E6f }
            ?: return null

        return when {
            item.isMonthlySku() -> weekly * 4
            item.isYearlySku()  -> weekly * 52
            item.isQuarterSku() -> weekly * 12
            else                -> null
        }
    }
}
