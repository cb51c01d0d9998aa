/*
 * Binds each subscription SKU in a direct-store list to a card showing its name, price, billing
 * period and weekly price, plus a struck-through full price and a percent-off tag computed against
 * the weekly SKU in the same list. The host calls setSelected to mark one row; every row is then
 * rebound, and the selected card gets a green, thicker border and a different fill. Per-item text
 * comes from the screen config's matching item config when one is found, otherwise from the SKU
 * itself. Every discount value derives from strikePrice, which needs a weekly SKU in listItem;
 * without one, no strike price or discount is shown.
 */
package ai.fenribex.grammargpt.ui.direct_store.directstore7

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter73Binding
import ai.fenribex.grammargpt.ext.formatRoundedPrice
import ai.fenribex.grammargpt.ext.getContextColor
import ai.fenribex.grammargpt.models.DSItemConfigs
import ai.fenribex.grammargpt.models.DirectAdapterItemConfig
import ai.fenribex.grammargpt.models.DirectStoreScreenConfig
import ai.fenribex.grammargpt.models.findItemConfigs
import ai.fenribex.grammargpt.models.getFormattedPricePerWeek
import ai.fenribex.grammargpt.ui.direct_store.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.priceAmountMicros
import co.solvaza.library.views.base.BaseRecycleViewHolder
import kotlin.math.ceil
import unnamed.AdapterItemConfigProvider
import unnamed.BackgroundDrawables
import unnamed.hasFreeTrial
import unnamed.isMonthly
import unnamed.isQuarterly
import unnamed.isWeekly
import unnamed.isYearly
import unnamed.priceTitle

class Premium73Adapter(
    private val directStoreScreenConfig: DirectStoreScreenConfig?,
    directStoreStyle: DirectStoreStyle
) : AppBaseDirectStoreAdapter<Premium73Adapter.DirectStoreHolder>() {

    /**
     * Adapter position of the chosen card, or UNSELECTED_POSITION (-1), which matches no row until
     * setSelected is called.
     */
    private var selectedPosition = UNSELECTED_POSITION

    private var directAdapterItemConfig: List<DirectAdapterItemConfig>? =
        AdapterItemConfigProvider.provideItemConfigs(directStoreStyle)

    companion object {
        const val UNSELECTED_POSITION = -1
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.item_premium_adapter_73
    }

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        val binding = ItemPremiumAdapter73Binding.inflate(
            LayoutInflater.from(view.context),
            view as ViewGroup,
            false
        )
        return DirectStoreHolder(binding)
    }

    /**
     * Returns the base adapter's listItem, the same list strikePrice searches for the weekly SKU.
     */
    val skuItems: List<SkuInfo> get() = listItem

    /**
     * Stores the new selection and rebinds all rows with notifyDataSetChanged, so the previously
     * selected card also loses its highlight; passing -1 clears the selection.
     */
    fun setSelected(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    inner class DirectStoreHolder(val binding: ItemPremiumAdapter73Binding) : BaseRecycleViewHolder(binding.root)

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
        val binding = holder.binding
        val context = binding.root.context

        /**
         * Null when there is no screen config or no matching entry; the text fields below then
         * fall back to the SKU or receive null.
         */
        val dsItemConfig: DSItemConfigs? = directStoreScreenConfig?.findItemConfigs(item)

        with(binding) {
            root.background = BackgroundDrawables.createBackground(
                strokeColor = context.getContextColor(
                    if (isSelected) R.color.color_button_green else R.color.color_daynight_black10
                ),
                fillColor = context.getContextColor(
                    if (isSelected) {
                        R.color.color_daynight_white
                    } else {
                        R.color.color_background_primary
                    }
                ),
                cornerRadius = context.resources.getDimension(R.dimen.space_16),
                strokeWidth = context.resources.getDimensionPixelSize(
                    if (isSelected) {
                        R.dimen.space_2
                    } else {
                        R.dimen.space_1
                    }
                )
            )

            // Show promoted tag only for first promoted items that are not purchased
            tvPromoted.isVisible = (
                this@Premium73Adapter.isFirstPromotedItem(
                    item = item
                ) &&
                    !isPurchased
                )

            // Overwrites the tag text with something like "75% OFF" only when a discount can be
            // computed; otherwise the tag keeps its layout text.
            percentageDiscount(item)?.let {
                tvPromoted.text = "${it}% ${context.getString(R.string.off).uppercase()}"
            }

            // Show purchased tag for purchased items
            tvPurchased.isVisible = isPurchased

            // Package name: item dsItemConfig > item displayName
            tvPackageName.text = dsItemConfig?.action ?: item.displayName

            // Price per week
            tvPricePerUnit.text = dsItemConfig?.getFormattedPricePerWeek(item)

            tvPrice.text = item.priceTitle()

            // Example: a description of "%@ / month\nbilled yearly" becomes "/ month".
            tvPeriod.text = extractPeriodText(dsItemConfig)

            // Null for weekly or other unsupported periods, or when the list has no weekly SKU;
            // the strike line is then hidden.
            val strikePrice = strikeFormatPrice(item)
            tvStrikePrice.run {
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                isVisible = strikePrice != null
                text = strikePrice.toString()
            }

            val hasFreeTrial = item.hasFreeTrial()
            tvFreeTrial.apply {
                text = dsItemConfig?.label
                // Invisible rather than gone, so the label still occupies layout space for the
                // measurement below.
                isInvisible = !hasFreeTrial
            }

            if (!hasFreeTrial) {
                // Measure the free trial label with placeholder text when empty,
                // then shift the top content down by half of its height
                val freeTrialText = tvFreeTrial.text
                if (freeTrialText.isNullOrEmpty()) {
                    tvFreeTrial.text = " "
                }
                tvFreeTrial.measure(
                    View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED
                )
                // Example: a 40px label with an 8px top margin gives 48, so the top content shifts
                // down by 24px.
                val topHeight = tvFreeTrial.measuredHeight +
                        (tvFreeTrial.layoutParams as ViewGroup.MarginLayoutParams).topMargin
                clTopContent.translationY = (topHeight / 2f)
                // Restores the original text, even if null or empty, so the placeholder space is
                // not kept.
                tvFreeTrial.text = freeTrialText
            } else {
                // Holders are recycled, so a card last bound without a trial would otherwise keep
                // its downward offset.
                binding.clTopContent.translationY = 0f
            }
        }
    }

    /**
     * Removes every "%@" placeholder, keeps only the first line and trims it; a null config or
     * description gives an empty string.
     */
    private fun extractPeriodText(item: DSItemConfigs?): String {
        val periodString = (item
            ?.description
            ?.replace("%@", ""))
            ?.split("\n")
            ?.firstOrNull()
        return periodString?.trim() ?: ""
    }

    /**
     * Rounds up to a whole percent: a weekly price of 2.99 gives a yearly strike price of 155.48,
     * a yearly price of 39.99 saves 115.49, and ceil(74.28) yields "75".
     */
    private fun percentageDiscount(item: SkuInfo): String? {
        val strikePrice = strikePrice(item)
        val savePrice = savePrice(item)
        if (strikePrice == null || savePrice == null) return null

        return ceil(savePrice / strikePrice * 100).toInt().toString()
    }

    /**
     * Prices are converted from micros (1,000,000 per currency unit); returns null when the actual
     * price exceeds the derived strike price, so no negative saving is shown.
     */
    private fun savePrice(item: SkuInfo): Float? {
        val strikePrice = strikePrice(item)
        if (strikePrice != null) {
            val actualPrice = item.sku.productDetails().priceAmountMicros().toFloat() / 1_000_000
            val save = strikePrice - actualPrice
            if (save < 0f) return null
            return save
        }
        return null
    }

    /**
     * Rounds the strike price up to a whole unit before formatting it with the SKU's product
     * details, e.g. 155.48 becomes 156.
     */
    private fun strikeFormatPrice(item: SkuInfo): String? {
        return strikePrice(item)?.run {
            item.sku.productDetails().formatRoundedPrice(ceil(this), 0)
        }
    }

    /**
     * Uses the first weekly SKU in the list as the base price and multiplies it by 4 for monthly,
     * 52 for yearly and 12 for quarterly items; weekly or other items, or a list without a weekly
     * SKU, give null. Example: weekly 2.99 gives monthly 11.96.
     */
    private fun strikePrice(item: SkuInfo): Float? {
        return listItem.find { it.isWeekly() }?.let { leastItem ->
            val leastPrice = (leastItem.sku.productDetails().priceAmountMicros()).toFloat() / 1_000_000
            when {
                item.isMonthly() -> leastPrice * 4
                item.isYearly() -> leastPrice * 52
                item.isQuarterly() -> leastPrice * 12
                else -> null
            }
        }
    }

    /**
     * @param item current sku info
     * @return true if the item's product id contains any of the first promoted items
     */
    private fun isFirstPromotedItem(item: SkuInfo): Boolean {
        // A substring match, so a configured entry that is only a fragment of the product id also
        // counts; a null config or list yields false.
        val skuId = item.sku.productDetails().productId
        return directStoreScreenConfig?.firstPromotedItems?.any {
            skuId.contains(it)
        } ?: false
    }
}
