/*
 * Binds one subscription option per row of a store list, filling title, price, per-unit price,
 * free-trial label, a struck-through comparison price and a promotion tag. The comparison price
 * comes from strikePrice. It finds the reference plan in the adapter's listItem and multiplies its
 * price by a factor chosen from the row's plan period. savePrice, percentageDiscount and both
 * formatters all build on that value. A row gets no strike price or promotion tag when the list
 * has no reference plan, or when its own period is not quarter, weekly or monthly.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore8

import ai.fenribex.grammargpt.core.common.ext.getFormattedCurrency
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemDirectStore8Binding

import android.content.Context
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

class PremiumAdapter8(
    private val directStoreScreenConfig: DirectStoreScreenConfig?,
) : AppBaseDirectStoreAdapter<PremiumAdapter8.DirectStoreHolder>() {
    private var directAdapterItemConfig: List<AdapterItemConfig>? =
        DirectStoreConfigFactory.buildItemConfigs(DirectStoreStyle.DS_PREMIUM_8)

    override fun getLayoutResourceId(): Int {
        return R.layout.item_direct_store_322
    }

    /**
     * Inflates with the given view as parent but without attaching, so the list attaches the row
     * itself.
     */
    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        val binding =
            ItemDirectStore8Binding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
        return DirectStoreHolder(
            binding
        )
    }

    /**
     * Read-only view of the items the base adapter holds, the same list strikePrice searches for
     * the reference plan.
     */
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
        val binding = holder.binding
        val context = binding.root.context
        // Null when no screen config was given. The title then falls back to the SKU's display
        // name, and the per-unit text, per-unit label and trial label get null text.
        val itemConfig = directStoreScreenConfig?.let { DirectStoreItemMapper.mapItemConfig(it, item) }
        binding.tvSubscriptionTitle.text = itemConfig?.action ?: item.displayName
        binding.tvPrice.text = PromotionChecker.priceText(item)
        // A purchased row shows the purchased string in place of the per-unit price, and the
        // per-unit label is hidden to match.
        val pricePerUnit = if (isPurchased) {
            context.getString(R.string.purchased)
        } else {
            itemConfig?.let { DirectStoreItemMapper.formatPerUnit(it, item) }
        }
        binding.tvPricePerUnit.text = pricePerUnit
        binding.tvPerUnit.visibility = if (isPurchased) View.GONE else View.VISIBLE
        binding.tvPerUnit.text = itemConfig?.description

        binding.tvFreeTrialLabel.visibility = if (PromotionChecker.hasFreeTrial(item)) View.VISIBLE else View.GONE
        binding.tvFreeTrialLabel.text = itemConfig?.label
        val strikePrice = strikeFormatPrice(item)

        // OR-ing the strike-through flag keeps it set on every bind, recycled holders included,
        // without ever toggling it off.
        binding.tvStrikePrice.paintFlags = binding.tvStrikePrice.paintFlags or
                Paint.STRIKE_THRU_TEXT_FLAG
        // Hidden whenever strikeFormatPrice yields null, so the text set next is only seen when a
        // comparison price exists.
        binding.tvStrikePrice.isVisible = strikePrice != null
        binding.tvStrikePrice.text = strikePrice.toString()
        val promoView = binding.tvPromote
        // The tag is shown only when a saving was computed, and its text starts with the save
        // string and the rounded-up saving.
        val promotedFlag = buildPromotedFlag(promoView.context, item)
        promoView.isVisible = promotedFlag != null
        val promoText = StringBuilder()
        promoText.append(promotedFlag)
        // Only rows whose product id contains an entry of firstPromotedItems get the percent
        // suffix. A 92 percent discount, for example, appends " - 92% " plus the lowercased off
        // string. Locale.ROOT keeps the lowercasing independent of the device language.
        if (isFirstPromotedItem(item)) {
            val reduceNumber = percentageDiscount(item)
            if (reduceNumber != null) {
                val off = promoView.context.getString(R.string.off).lowercase(Locale.ROOT)
                promoText.append(" - $reduceNumber% $off")
            }
        }
        promoView.text = promoText.toString()
    }

    private fun buildPromotedFlag(
        context: Context,
        item: SkuInfo,
    ): String? {
        // Returns null whenever savePrice does, which hides the promotion view in onBindView.
        val savePrice = saveFormatPrice(item) ?: return null

        val save = context.getString(R.string.save)
        return "$save $savePrice"
    }

    private fun isFirstPromotedItem(item: SkuInfo): Boolean {
        val skuId = item.sku.productDetails.productId
        // Substring match: an entry matches any product id that contains it. A null config or a
        // null list gives false.
        if (directStoreScreenConfig?.firstPromotedItems?.any { skuId.contains(it) } == true) {
            return true
        }

        return false
    }

    private fun percentageDiscount(item: SkuInfo): String? {
        val strikePrice = strikePrice(item) ?: return null
        val savePrice = savePrice(item) ?: return null
        // Always rounded up. A strike price of 120.0 with a saving of 110.01 gives ceil(91.675) =
        // 92.
        val percent = ceil((savePrice / strikePrice * 100)).toInt()

        return percent.toString()
    }

    private fun saveFormatPrice(item: SkuInfo): String? {
        val detail = savePrice(item) ?: return null

        // The saving is rounded up to a whole unit before formatting, so 110.01 is formatted from
        // 111.0.
        val price = ceil(detail)

        return item.sku.productDetails.getFormattedCurrency(price, 0)
    }

    private fun savePrice(item: SkuInfo): Float? {
        val strikePrice = strikePrice(item) ?: return null

        // Prices come in micros, so dividing by 1e6f gives currency units. With a reference price
        // of 10.00 and a monthly plan priced 9.99, the saving is 120.00 - 9.99 = 110.01.
        val price = strikePrice - item.sku.productDetails.getPriceMicros() / 1e6f
        // A plan dearer than its strike price gets no saving, while a saving of exactly zero is
        // kept.
        if (price < 0) return null

        return price
    }

    private fun strikeFormatPrice(item: SkuInfo): String? {
        val strikePrice = strikePrice(item) ?: return null

        // Rounded up the same way as the saving, so 119.4 becomes 120.0.
        val price = ceil(strikePrice)

        return item.sku.productDetails.getFormattedCurrency(price, 0)
    }

    // Reference plan's price scaled up to the period of the given plan.
    private fun strikePrice(item: SkuInfo): Float? {
        // Only the first item in listItem that PromotionChecker treats as the reference plan is
        // used. With none, this method and all its callers return null.
        val annualItem =
            listItem.firstOrNull { PromotionChecker.isReferencePlan(it) } ?: return null
        val annualPrice = annualItem.sku.productDetails.getPriceMicros() / 1e6f

        // Checks run in this order and the first match wins. A plan matching none of the three,
        // which can include the reference plan itself, gets null.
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


    /**
     * Inner class tied to the adapter instance; it only carries the inflated binding.
     */
    inner class DirectStoreHolder(
        val binding: ItemDirectStore8Binding,
    ) : BaseRecycleViewHolder(binding.root)
}
