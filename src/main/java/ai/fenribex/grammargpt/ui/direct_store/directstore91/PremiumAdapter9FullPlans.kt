/*
 * Renders subscription plan rows for a direct store screen, one row per SkuInfo in the base
 * adapter's list, and highlights the row chosen through setSelected. onBindView takes row texts
 * from the screen config entry matched to the item and takes prices from SkuPeriodHelper. It also
 * shows a struck-through reference price and a discount percentage, built as a chain: strikePrice
 * scales the reference item's price by the row's period, savePrice subtracts the row's own price,
 * and percentageDiscount divides the two. All three search the whole listItem, so those labels
 * only appear when the list holds a reference item.
 */
package ai.fenribex.grammargpt.ui.direct_store.directstore91

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemDs9FullPlansBinding
import ai.fenribex.grammargpt.ext.formatPriceAmount
import ai.fenribex.grammargpt.models.DirectAdapterItemConfig
import ai.fenribex.grammargpt.models.DirectStoreScreenConfig
import ai.fenribex.grammargpt.models.findItemConfigs
import ai.fenribex.grammargpt.models.getFormattedPricePerWeek
import ai.fenribex.grammargpt.ui.direct_store.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle

import android.annotation.SuppressLint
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
import unnamed.SkuPeriodHelper

class PremiumAdapter9FullPlans(
    private val directStoreScreenConfig: DirectStoreScreenConfig?,
    directStoreStyle: DirectStoreStyle = DirectStoreStyle.DS_PREMIUM_9
) :
    AppBaseDirectStoreAdapter<PremiumAdapter9FullPlans.DirectStoreHolder>() {
    /**
     * -1 matches no adapter position, so no row gets the selected background until setSelected is
     * called.
     */
    private var selectPosition = -1
    private var directAdapterItemConfig: List<DirectAdapterItemConfig>? = null

    init {
        directAdapterItemConfig =
            AdapterItemConfigProvider.createItemConfigs(directStoreStyle)
    }

    inner class DirectStoreHolder(val binding: ItemDs9FullPlansBinding) :
        BaseRecycleViewHolder(binding.root)

    /**
     * Matches when any configured promoted entry is a substring of the product id; a null screen
     * config or list yields false.
     */
    private fun isFirstPromotedItem(item: SkuInfo): Boolean {
        val shortTitle = item.sku.productDetails.productId
        return directStoreScreenConfig?.firstPromotedItems?.any { shortTitle.contains(it) } == true
    }

    @SuppressLint("DefaultLocale")
    private fun percentageDiscount(item: SkuInfo): String? {
        // Returns null when there is no strike price or when the row costs more than it. Example:
        // strike 78.0 and price 39.99 give a saving of 38.01, which is 48.73 percent, rounded up
        // by ceil to "49".
        if (strikePrice(item) == null || savePrice(item) == null) return null

        return ceil(
            ((savePrice(
                item
            ) ?: 0f) / (strikePrice(item) ?: 0f)
                    * 100)
        ).toInt().toString()
    }

    private fun savePrice(item: SkuInfo): Float? {
        val strikePrice = strikePrice(item) ?: return null
        // Prices come in micros, so dividing by one million gives currency units comparable with
        // the strike price.
        val curentPrice =
            item.sku.productDetails.getPriceMicros() / 1000000f

        val saved = strikePrice - curentPrice
        return if (saved < 0f) null else saved
    }

    private fun strikeFormatPrice(item: SkuInfo): String? {
        val strikePrice = strikePrice(item) ?: return null
        // The strike price is rounded up to a whole amount before formatting.
        return item.sku.productDetails.formatPriceAmount(
            ceil(strikePrice),
            0
        )
    }

    // Strike price is the reference item's price scaled by the item's period
    private fun strikePrice(item: SkuInfo): Float? {
        val referentItem =
            listItem.firstOrNull { SkuPeriodHelper.isReferenceItem(it) } ?: return null

        val referentPrice =
            referentItem.sku.productDetails.getPriceMicros() / 1000000f

        // Example: a reference price of 1.50 gives 78.0 for a weekly row, 18.0 for a monthly row
        // and 6.0 for a quarterly row; any other period gets no strike price.
        return if (SkuPeriodHelper.isQuarterly(item)) {
            referentPrice * 4
        } else if (SkuPeriodHelper.isWeekly(item)) {
            referentPrice * 52
        } else if (SkuPeriodHelper.isMonthly(item)) {
            referentPrice * 12
        } else null
    }

    override val layoutResourceId: Int
        get() = R.layout.item_ds9_full_plans

    fun getSkuItems(): List<SkuInfo> {
        return listItem
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelected(position: Int) {
        selectPosition = position
        notifyDataSetChanged()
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
        isTestingMode: Boolean,
    ) {
        val bg =
            if (position == selectPosition) R.drawable.bg_item_ds9 else R.drawable.bg_item_white_corner16
        holder.binding.root.setBackgroundResource(bg)

        val contextData = holder.binding.root.context

        val itemConfig = directStoreScreenConfig?.findItemConfigs(item)
        holder.binding.apply {
            tvSubscriptionTitle.text = itemConfig?.action ?: item.displayName

            tvPrice.text =
                SkuPeriodHelper.formatPrice(item)
            // Purchased rows show the purchased text in place of the per-week price, and the
            // per-unit label is hidden.
            tvPricePerUnit.text =
                if (isPurchased) contextData.getString(R.string.purchased)
                else itemConfig?.getFormattedPricePerWeek(item)
            tvPerUnit.isVisible = isPurchased.not()
            tvPerUnit.text = itemConfig?.description

            tvFreeTrialLabel.isVisible = SkuPeriodHelper.hasFreeTrial(item)
            tvFreeTrialLabel.text = itemConfig?.label

            val strikePriceNotParse = strikeFormatPrice(item)
            // OR keeps the view's existing paint flags while adding the strike-through.
            tvStrikePrice.paintFlags = (tvStrikePrice.paintFlags
                    or Paint.STRIKE_THRU_TEXT_FLAG)
            // Hidden when there is no reference item or the row's period is not weekly, monthly or
            // quarterly.
            tvStrikePrice.isVisible = strikePriceNotParse != null
            tvStrikePrice.text = strikePriceNotParse.toString()

            tvPromote.apply {

                val first = percentageDiscount(item)
                // Label text and visibility are only set when a discount can be computed; the
                // label then shows only on rows matching a promoted entry.
                if (first != null) {
                    tvPromote.isVisible = isFirstPromotedItem(item)
                    tvPromote.text = "$first% ${contextData.getString(R.string.off).lowercase()}"
                }
            }
        }
    }

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        // Inflates against the parent for layout params without attaching, leaving attachment to
        // the list.
        return DirectStoreHolder(
            ItemDs9FullPlansBinding.inflate(
                LayoutInflater.from(
                    view.context
                ), view as ViewGroup, false
            )
        )
    }
}
