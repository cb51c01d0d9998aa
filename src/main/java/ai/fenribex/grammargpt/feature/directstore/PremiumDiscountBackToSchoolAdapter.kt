/*
 * Binds each SKU into a discount card whose title, subtitle and button label come from one
 * AdapterItemConfig looked up for the constructor's style. onBindView fills the title template
 * with a price, converting it to a per-week figure when the template asks for it. It then sets
 * colours, the button font and the alternate or default button look, and sets the purchased label
 * last. With no config, the title is the bare formatted price and the button uses the claim-offer
 * string.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.core.common.ext.getFormattedCurrency
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumDiscountBinding

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.getPriceMicros
import co.solvaza.library.views.base.BaseRecycleViewHolder

import unnamed.AdapterItemConfig
import unnamed.DirectStoreConfigFactory
import unnamed.PromotionChecker
import unnamed.applyAlternateStyle
import unnamed.applyDefaultStyle

@StabilityInferred(parameters = 0)
class PremiumDiscountBackToSchoolAdapter(
    private val style: DirectStoreStyle = DirectStoreStyle.DS_DISCOUNT_BACK_TO_SCHOOL,
) : AppBaseDirectStoreAdapter<PremiumDiscountBackToSchoolAdapter.DirectStoreHolder>() {
    override fun getLayoutResourceId(): Int = R.layout.item_premium_discount

    /**
     * Resolved once at construction, so every row shares the same config; a null result leaves the
     * subtitle empty and puts the fallbacks below into effect.
     */
    private var config: AdapterItemConfig? = DirectStoreConfigFactory.adapterItemConfigOf(style)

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
        val color = ContextCompat.getColor(context, R.color.black)
        binding.tvTitle.setTextColor(color)
        run {
            var title = config?.title ?: "%s"
            // A "%s/w" placeholder asks for the price per week
            val perWeek = title.contains("%s/w")
            // Every "%s/w" becomes a plain "%s", so format() only has to insert the already
            // converted weekly price.
            if (perWeek) {
                title = title.replace("%s/w", "%s")
            }
            val price = if (perWeek) {
                val sku = item.sku
                val amountMicros = sku.productDetails.getPriceMicros()
                val divisor = 1_000_000f
                // Micros become a whole-currency amount, then are divided by weeks per period. A
                // yearly SKU at 52,000,000 micros gives 52.0, divided by 52 is 1.0 per week.
                // Weekly SKUs keep the full amount, as do SKUs that match none of the checks.
                var finalPrice = (amountMicros / divisor)
                if (!PromotionChecker.isWeekly(item)) {
                    if (PromotionChecker.isMonthly(item)) {
                        finalPrice /= 4
                    } else if (PromotionChecker.isQuarterly(item)) {
                        finalPrice /= 12
                    } else if (PromotionChecker.isYearly(item)) {
                        finalPrice /= 52
                    }
                }
                sku.productDetails.getFormattedCurrency(finalPrice)
            } else {
                PromotionChecker.formattedPrice(item)
            }
            // A template without %s ignores the extra argument and shows as configured.
            binding.tvTitle.text = title.format(price)
        }
        binding.tvSubtitle.setTextColor(color)
        binding.tvSubtitle.text = config?.subTitle
        binding.shadowButton.setShadowColor(ContextCompat.getColor(context, R.color.cobalt_blue))
        binding.tvButtonTitle.setBackgroundResource(R.drawable.bg_button_cobalt_blue_radius_16)
        binding.tvButtonTitle.text = config?.action ?: context.getString(R.string.claim_offer)
        // Loaded from the asset file on every bind rather than kept between binds.
        binding.tvButtonTitle.typeface =
            Typeface.createFromAsset(context.assets, "fonts/NotoSans-Bold.ttf")
        if (style == DirectStoreStyle.DS_DISCOUNT_BACK_TO_SCHOOL_2) {
            binding.tvButtonTitle.applyAlternateStyle()
        } else {
            binding.tvButtonTitle.applyDefaultStyle()
        }
        // Runs last, so the purchased label overrides both the configured action text and the
        // fallback.
        if (isPurchased) {
            binding.tvButtonTitle.text = context.getString(R.string.purchased)
        }
    }

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        // The given view must be a ViewGroup; it serves only as the layout parent, and false
        // leaves the inflated root unattached to it.
        val binding = ItemPremiumDiscountBinding.inflate(
            LayoutInflater.from(view.context),
            view as ViewGroup,
            false
        )
        return DirectStoreHolder(binding)
    }

    @StabilityInferred(parameters = 0)
    class DirectStoreHolder(val binding: ItemPremiumDiscountBinding) :
        BaseRecycleViewHolder(binding.root)
}
