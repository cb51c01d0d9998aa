/*
 * Binds a discount-offer row in a SKU list. The offer text comes from the RemoteConfigs entry
 * found for the given style, and the price text comes from the SKU. createViewHolder inflates
 * ItemPremiumDiscountBinding and wraps it in ItemPremiumDiscountViewHolder, and bindViewHolder
 * casts the holder back to reach its views. The title is a format template in which a "%s/w"
 * marker asks for the price turned into a per-week amount.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.formatCurrencyNoSpaces
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumDiscountBinding
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.BillingUtils

/**
 * Adapter for discount item based on premium
 */
class PremiumDiscountItem(
    val style: DirectStoreStyle
) : BaseSkuAdapter() {
    /**
     * May be null, and each use falls back: a plain "%s" title, a null subtitle, or the
     * claim_offer string.
     */
    val offer =
        RemoteConfigs.findDirectAdapterItem(style)

    override fun getLayoutRes(): Int {
        return R.layout.item_premium_discount
    }

    override fun createViewHolder(view: View): RecyclerHolder {
        // Uses the passed view as the parent for layout params but with attachToParent false, so
        // the row is not added to it here.
        val binding = ItemPremiumDiscountBinding.inflate(
            LayoutInflater.from(view.context), view as ViewGroup, false
        )
        return ItemPremiumDiscountViewHolder(binding)
    }

    @Suppress("LongParameterList")
    override fun bindViewHolder(
        holder: RecyclerHolder,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isDiscounted: Boolean,
        hexColor: String?,
        isSelected: Boolean,
        isSubscribed: Boolean,
        isOneTimePurchase: Boolean
    ) {
        val itemHolder = holder as ItemPremiumDiscountViewHolder
        val binding = itemHolder.binding
        val context = binding.rootLayout.context

        val black = ContextCompat.getColor(context, R.color.black)
        binding.title.apply {
            setTextColor(black)

            var titleTemplate = offer?.title ?: "%s"
            var shouldCalculateWeekly = false
            val weeklySuffix = "%s/w"
            // A template such as "Only %s/w" becomes "Only %s" and switches on the weekly
            // conversion.
            if (titleTemplate.contains(weeklySuffix)) {
                titleTemplate = titleTemplate.replace(weeklySuffix, "%s")
                shouldCalculateWeekly = true
            }

            val finalPrice = if (shouldCalculateWeekly) {
                // Micros are millionths of the currency unit, so 4_990_000 becomes 4.99.
                val priceNumber = BillingUtils.getPriceMicros(item.sku.details) / 1_000_000f
                val weeklyPrice = when {
                    SkuInfoUtils.isWeeklySku(item) -> priceNumber
                    // The divisors stand for weeks per period, so a monthly 20.00 shows 5.00 and a
                    // yearly 52.00 shows 1.00; any other period keeps the full price.
                    SkuInfoUtils.isMonthlySku(item) -> priceNumber / 4.toFloat()
                    SkuInfoUtils.isQuarterSku(item) -> priceNumber / 12.toFloat()
                    SkuInfoUtils.isYearlySku(item) -> priceNumber / 52.toFloat()
                    else -> priceNumber
                }

                formatCurrencyNoSpaces(item.sku.details, weeklyPrice)
            } else {
                SkuInfoUtils.formatPrice(item)
            }

            // String.format fills the first %s with the price and uses the default locale.
            text = String.format(titleTemplate, finalPrice)
        }

        binding.subtitle.apply {
            setTextColor(black)
            text = offer?.subTitle
        }

        val cobaltBlue = ContextCompat.getColor(context, R.color.cobalt_blue)

        binding.buttonShadow.setShadowColor(cobaltBlue)

        val buttonBackground = R.drawable.bg_button_cobalt_blue_radius_16
        binding.tvButtonTitle.apply {
            setBackgroundResource(buttonBackground)
            text = offer?.action ?: context.getString(R.string.claim_offer)
            val font = "fonts/NotoSans-Bold.ttf"
            typeface = Typeface.createFromAsset(context.assets, font)

            // Every bind starts or stops the shine, so a holder reused for another style does not
            // keep an earlier state.
            if (style == DirectStoreStyle.DS_DISCOUNT_BACK_TO_SCHOOL_2) {
                ShineEffect.startShine(this)
            } else {
                ShineEffect.stopShine(this)
            }
        }

        // Runs after the action text is set, so a selected item shows purchased in place of the
        // offer action.
        if (isSelected) {
            binding.tvButtonTitle.text = context.getString(R.string.purchased)
        }
    }
}
