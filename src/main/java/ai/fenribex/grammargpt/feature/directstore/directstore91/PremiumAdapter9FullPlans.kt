/*
 * Binds a selectable list of subscription plans, giving the row at selectPosition a highlighted
 * background and every other row a plain one. Rows split into reference and non-reference plans by
 * whether the mapped item config has a periodCount. Reference rows show their price in the
 * per-unit slot and hide the regular price, per-unit label and strike price. Non-reference rows
 * get a struck-through comparison price from strikePrice, which scales the first reference plan in
 * listItem by a period factor. percentageDiscount builds the percent-off tag from that same value.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore91

import ai.fenribex.grammargpt.core.common.ext.getFormattedCurrency
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemDs9FullPlansBinding

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.getPriceMicros
import co.solvaza.library.views.base.BaseRecycleViewHolder

import java.util.Locale

import kotlin.math.ceil

import unnamed.AdapterItemConfig
import unnamed.DirectStoreConfigFactory
import unnamed.DirectStoreItemMapper
import unnamed.DirectStoreScreenConfig
import unnamed.PromotionChecker

class PremiumAdapter9FullPlans(
    private val directStoreScreenConfig: DirectStoreScreenConfig?,
    directStoreStyle: DirectStoreStyle = DirectStoreStyle.DS_PREMIUM_9,
) :
    AppBaseDirectStoreAdapter<PremiumAdapter9FullPlans.DirectStoreHolder>() {
    private var directAdapterItemConfig: List<AdapterItemConfig>? =
        DirectStoreConfigFactory.buildItemConfigs(directStoreStyle)

    /**
     * -1 means no row is highlighted, since no adapter position equals it.
     */
    private var selectPosition = -1

    /**
     * Redraws every row because both the previously selected row and the new one need their
     * background changed.
     */
    fun setSelected(position: Int) {
        this.selectPosition = position
        notifyDataSetChanged()
    }


    override fun getLayoutResourceId(): Int {
        return R.layout.item_ds9_full_plans
    }

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        val binding =
            ItemDs9FullPlansBinding.inflate(
                LayoutInflater.from(view.context),
                view as ViewGroup,
                false
            )
        return DirectStoreHolder(
            binding
        )
    }

    val skuItems: List<SkuInfo>
        get() = listItem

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
        // The background is chosen on each bind so a recycled holder drops an earlier highlight.
        val background = if (position == selectPosition) {
            R.drawable.bg_item_ds9
        } else {
            R.drawable.bg_item_white_corner16
        }

        val binding = holder.binding
        binding.root.setBackgroundResource(background)

        val context = binding.root.context
        val itemConfig = directStoreScreenConfig?.let { DirectStoreItemMapper.mapItemConfig(it, item) }
        binding.tvSubscriptionTitle.text = itemConfig?.action ?: item.displayName
        val badgeColor = itemConfig?.periodCount
        // Also true when no screen config was given, since itemConfig is then null and every row
        // is treated as a reference plan.
        val isReferencesPlan = badgeColor == null
        binding.tvPrice.isVisible = !isReferencesPlan
        binding.tvPrice.text = PromotionChecker.priceText(item)
        // Purchased takes priority over the reference case, and only non-reference rows use
        // formatPerUnit.
        binding.tvPricePerUnit.text = if (isPurchased) {
            context.getString(R.string.purchased)
        } else if (isReferencesPlan) {
            PromotionChecker.priceText(item)
        } else {
            itemConfig?.let { DirectStoreItemMapper.formatPerUnit(it, item) }
        }
        binding.tvPerUnit.isVisible = !isPurchased && !isReferencesPlan
        binding.tvPerUnit.text = itemConfig?.description

        binding.tvFreeTrialLabel.isVisible = PromotionChecker.hasFreeTrial(item)
        binding.tvFreeTrialLabel.text = itemConfig?.label

        val strikePrice = strikeFormatPrice(item)
        // OR-ing keeps the strike-through flag set across rebinds without clearing it.
        binding.tvStrikePrice.paintFlags = binding.tvStrikePrice.paintFlags or
                Paint.STRIKE_THRU_TEXT_FLAG
        // Hidden for reference plans even when a strike price exists. The text falls back to empty
        // rather than null.
        binding.tvStrikePrice.isVisible = strikePrice != null && !isReferencesPlan
        binding.tvStrikePrice.text = strikePrice ?: ""

        val promoView = binding.tvPromote
        // Null when there is no reference plan, the period is not recognised, or the plan costs
        // more than its strike price.
        val reduceNumber = percentageDiscount(item)
        if (reduceNumber != null) {
            // The percent text is set for every discounted row but shown only for rows whose
            // product id contains an entry of firstPromotedItems.
            promoView.isVisible = isFirstPromotedItem(item)
            val off = context.getString(R.string.off).lowercase(Locale.ROOT)
            promoView.text = "$reduceNumber% $off"
        }
    }

    private fun isFirstPromotedItem(item: SkuInfo): Boolean {
        val skuId = item.sku.productDetails.productId
        return directStoreScreenConfig?.firstPromotedItems?.any { skuId.contains(it) } == true
    }

    private fun percentageDiscount(item: SkuInfo): String? {
        val strikePrice = strikePrice(item) ?: return null
        val savePrice = savePrice(item) ?: return null
        // Rounded up: a saving of 110.01 against 120.0 gives ceil(91.675) = 92.
        val percent = ceil((savePrice / strikePrice * 100)).toInt()

        return percent.toString()
    }

    private fun savePrice(item: SkuInfo): Float? {
        val strikePrice = strikePrice(item) ?: return null

        // Micros divided by 1e6f give currency units. A negative result means no saving and
        // returns null, while zero is kept.
        val price = strikePrice - item.sku.productDetails.getPriceMicros() / 1e6f
        if (price < 0) return null

        return price
    }

    private fun strikeFormatPrice(item: SkuInfo): String? {
        val strikePrice = strikePrice(item) ?: return null

        // Rounded up to a whole unit before formatting, so 119.4 becomes 120.0.
        val price = ceil(strikePrice)

        return item.sku.productDetails.getFormattedCurrency(price, 0)
    }

    // Reference plan's price scaled up to the period of the given plan.
    private fun strikePrice(item: SkuInfo): Float? {
        // The first item passing isReferencePlan supplies the base price. With none, every strike,
        // saving and percent value is null.
        val annualItem =
            listItem.firstOrNull { PromotionChecker.isReferencePlan(it) } ?: return null
        val annualPrice = annualItem.sku.productDetails.getPriceMicros() / 1e6f

        // Quarter is checked before weekly and monthly, and the first match wins; any other period
        // returns null. A reference price of 10.00 on a weekly plan, for example, gives 520.0.
        val monthsToMultiply = if (PromotionChecker.isQuarterPlan(item)) {
            4
        } else if (PromotionChecker.isWeeklyPlan(item)) {
            52
        } else if (PromotionChecker.isMonthlyPlan(item)) {
            12
        } else {
            return null
        }

        return annualPrice * monthsToMultiply
    }


    inner class DirectStoreHolder(
        val binding: ItemDs9FullPlansBinding,
    ) : BaseRecycleViewHolder(binding.root)
}
