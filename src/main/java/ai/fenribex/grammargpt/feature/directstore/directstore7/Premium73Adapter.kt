/*
 * Binds each store plan row in a list of SKU offers and highlights the row whose adapter position
 * matches the one passed to setSelected. A reference price comes from the first weekly plan in the
 * list, scaled to the row's period. It drives both the struck-through price and the rounded-up
 * discount on the promoted badge. Name, period and per-unit texts come from the screen config
 * entry matched to the SKU. Rows without a free trial keep the trial label's space and shift their
 * top content down to stay aligned.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore7

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.getFormattedCurrency
import ai.fenribex.grammargpt.core.directstore.base.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter73Binding
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.getPriceMicros
import co.solvaza.library.views.base.BaseRecycleViewHolder
import unnamed.AdapterItemConfig
import unnamed.BackgroundDrawableFactory
import unnamed.DirectStoreConfigFactory
import unnamed.DirectStoreItemConfig
import unnamed.DirectStoreItemMapper
import unnamed.DirectStoreScreenConfig
import unnamed.PromotionChecker
import unnamed.hasFreeTrial
import unnamed.isMonthly
import unnamed.isWeekly
import unnamed.isYearly
import kotlin.math.ceil

@StabilityInferred(parameters = 0)
class Premium73Adapter(
    private val directStoreScreenConfig: DirectStoreScreenConfig?,
    directStoreStyle: DirectStoreStyle
) : AppBaseDirectStoreAdapter<Premium73Adapter.DirectStoreHolder>() {

    companion object {
        /**
         * No adapter position equals -1, so no row is drawn as selected until setSelected is
         * called.
         */
        const val UNSELECTED_POSITION = -1
    }

    private var selectedPosition = UNSELECTED_POSITION

    private var directAdapterItemConfig: List<AdapterItemConfig>? =
        DirectStoreConfigFactory.createItemConfigs(directStoreStyle)

    inner class DirectStoreHolder(val binding: ItemPremiumAdapter73Binding) :
        BaseRecycleViewHolder(binding.root)

    fun getSkuItems(): List<SkuInfo> {
        return listItem
    }

    fun setSelected(position: Int) {
        this.selectedPosition = position
        // Rebinds every row so both the old and the new selected row redraw their background and
        // stroke.
        notifyDataSetChanged()
    }

    override fun getLayoutResourceId() = R.layout.item_premium_adapter_73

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
        val isSelected = position == selectedPosition
        holder.binding.apply {
            val context = root.context
            // Null when there is no screen config; the name then falls back to the SKU's display
            // name, the period to empty text and the per-unit price to none.
            val itemConfig = directStoreScreenConfig?.let { config ->
                DirectStoreItemMapper.findItemConfig(config, item)
            }

            // Update root background
            root.background = BackgroundDrawableFactory.create(
                color = ContextCompat.getColor(
                    context,
                    if (isSelected) R.color.color_daynight_white else R.color.color_background_primary
                ),
                strokeColor = ContextCompat.getColor(
                    context,
                    if (isSelected) R.color.color_button_green else R.color.color_daynight_black10
                ),
                cornerRadius = context.resources.getDimension(R.dimen.space_16),
                strokeWidth = context.resources.getDimensionPixelSize(if (isSelected) R.dimen.space_2 else R.dimen.space_1)
            )

            // Promoted item
            val percentage = percentageDiscount(item)
            val promoted = isFirstPromotedItem(item)
            // The badge is hidden on purchased rows even when the plan is in the promoted list.
            tvPromoted.isVisible = promoted && !isPurchased

            // Null when the list has no weekly plan, the row is not weekly, monthly or yearly, or
            // the plan costs more than its reference price.
            percentage?.let {
                tvPromoted.text = "${it}% ${context.getString(R.string.off).uppercase()}"
            }

            // Purchased item
            tvPurchased.isVisible = isPurchased

            // Package
            tvPackageName.text = itemConfig?.action ?: item.displayName

            // Price per unit
            tvPricePerUnit.text = itemConfig?.let {
                DirectStoreItemMapper.pricePerUnit(it, item)
            }

            // Price
            tvPrice.text = PromotionChecker.formatPrice(item)
            tvPeriod.text = extractPeriodText(itemConfig)

            val strike = strikeFormatPrice(item)
            tvStrikePrice.apply {
                paintFlags = tvStrikePrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                // A null strike price, from the same missing-reference cases, hides the label.
                isVisible = strike != null
                text = "$strike"
            }

            val isFreeTrial = item.hasFreeTrial()
            tvFreeTrial.apply {
                this.text = itemConfig?.label
                this.visibility = if (isFreeTrial) View.VISIBLE else View.INVISIBLE
            }

            // An invisible label still takes its space, so the top content moves down by half of
            // the label's height plus its top margin. A 40 px label with an 8 px margin gives a 24
            // px shift.
            if (!isFreeTrial) {
                // Need auto adjust position to align this element.
                // 1. fake a text
                val freeTrialText = tvFreeTrial.text
                if (freeTrialText.isNullOrEmpty()) {
                    // A single space gives the label one line of height to measure.
                    tvFreeTrial.text = " "
                }

                // 2. measure height of label
                tvFreeTrial.measure(
                    View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED
                )

                val layoutParam =
                    tvFreeTrial.layoutParams as ViewGroup.MarginLayoutParams
                val translationY =
                    (tvFreeTrial.measuredHeight + layoutParam.topMargin) / 2f
                clTopContent.translationY = translationY

                // 3. restore the original text
                tvFreeTrial.text = freeTrialText
            } else {
                // Rows are recycled, so a shift left by an earlier non-trial binding is cleared
                // here.
                clTopContent.translationY = 0.0f
            }
        }
    }

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        val binding = ItemPremiumAdapter73Binding.inflate(
            LayoutInflater.from(view.context),
            view as ViewGroup?,
            false
        )
        return DirectStoreHolder(binding)
    }

    private fun extractPeriodText(item: DirectStoreItemConfig?): String {
        // Drops the %@ placeholder and keeps the trimmed first line, so '%@ per week\nCancel
        // anytime' gives 'per week'.
        return item?.description?.replace("%@", "")?.split("\n")?.firstOrNull()?.trim() ?: ""
    }

    private fun isFirstPromotedItem(item: SkuInfo): Boolean {
        val skuId = item.sku.productDetails.productId
        // Matches when the product id contains any configured entry as a substring; no config or
        // no list means not promoted.
        return directStoreScreenConfig?.firstPromotedItems?.any { skuId.contains(it) } == true
    }

    private fun percentageDiscount(item: SkuInfo): String? {
        val strikePrice = strikePrice(item) ?: return null
        val savePrice = savePrice(item) ?: return null
        // Share of the reference price that is saved, rounded up: a reference of 104.00 and a
        // price of 39.99 save 64.01, which is 61.5 percent and shows as 62.
        val discount = savePrice / strikePrice * 100.0f
        return ceil(discount).toInt().toString()
    }

    private fun savePrice(item: SkuInfo): Float? {
        val strikePrice = strikePrice(item) ?: return null
        // Micros are millionths of the currency unit, so 39990000 becomes 39.99; a negative saving
        // returns null and suppresses the discount.
        val savePrice = strikePrice - (item.sku.productDetails.getPriceMicros() / 1000000f)
        return savePrice.takeIf { it >= 0f }
    }

    private fun strikeFormatPrice(item: SkuInfo): String? {
        val price = strikePrice(item) ?: return null
        val formatPrice = ceil(price)
        return item.sku.productDetails.getFormattedCurrency(formatPrice, 0)
    }

    private fun strikePrice(item: SkuInfo): Float? {
        // The first weekly plan in the current list sets the base; without one no row gets a
        // reference price.
        val baseItem = listItem.firstOrNull { it.isWeekly() } ?: return null
        val rootPrice = baseItem.sku.productDetails.getPriceMicros() / 1000000f
        // A base of 2.00 gives 8.00 for a weekly row, 24.00 for monthly and 104.00 for yearly.
        return when {
            item.isWeekly() -> {
                rootPrice * 4
            }

            item.isYearly() -> {
                rootPrice * 52
            }

            item.isMonthly() -> {
                rootPrice * 12
            }

            else -> {
                null
            }
        }
    }
}
