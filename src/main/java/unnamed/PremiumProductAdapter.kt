/*
 * Binds purchasable subscription items into premium-screen rows, styles the row at selectedIndex
 * as selected, and fills its price, period, promotion and trial labels. Each bind looks up the
 * matching product in productSource for texts. It also derives a monthly-equivalent price from the
 * first weekly item in skus, which supplies a struck-through reference price and a discount
 * percentage. When no trial is offered, the trial label's measured height shifts topContent down.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.formatCurrencyWhole
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter73Binding
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.getPriceAmountMicros
import kotlin.math.ceil

class PremiumProductAdapter(
    val productSource: DirectStoreScreenConfig?,
    directStoreStyle: DirectStoreStyle
) : BaseSkuAdapter() {

    /**
     * -1 matches no adapter position, so every row gets the unselected styling.
     */
    var selectedIndex: Int = -1

    init {
        RemoteConfigs.filterDirectAdapterItems(directStoreStyle)
    }


    override fun layoutId(): Int {
        return R.layout.item_premium_adapter_73
    }

    /**
     * Inflates the row layout using the given view as parent for layout params without attaching
     * it, and wraps the binding in the holder type that bindItem casts back to.
     */
    override fun createViewHolder(view: View): RecyclerHolder {
        val binding = ItemPremiumAdapter73Binding.bind(
            LayoutInflater.from(view.context).inflate(R.layout.item_premium_adapter_73, view as ViewGroup, false)
        )
        return PremiumAdapter73ViewHolder(binding)
    }

    override fun bindItem(
        holder: RecyclerHolder,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isOnSale: Boolean,
        originPriceText: String?,
        isTrial: Boolean,
        isFeaturedItem: Boolean,
        isHighlighted: Boolean,
    ) {
        with((holder as PremiumAdapter73ViewHolder).binding) {
            val isSelected = position == selectedIndex
            val context = root.context
            val product = productSource?.findMatchingProduct(item)
            // Selection drives three values: border colour, border width (space_2 versus space_1)
            // and fill colour of the rounded background built below.
            val selectedColor = getColor(
                context,
                if (isSelected) {
                    R.color.color_button_green
                } else {
                    R.color.color_daynight_black10
                }
            )
            val borderThickness = context.resources.getDimensionPixelSize(
                if (isSelected) {
                    R.dimen.space_2
                } else {
                    R.dimen.space_1
                }
            )
            val backgroundColor = ColorCompat.getColor(
                context,
                if (isSelected) {
                    R.color.color_daynight_white
                } else {
                    R.color.color_background_primary
                }
            )
            val radiusSize = context.resources.getDimension(R.dimen.space_16)
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(backgroundColor)
                // The eight entries are x and y radii for the four corners, so all corners get the
                // same rounding.
                cornerRadii = floatArrayOf(
                    radiusSize, radiusSize, radiusSize, radiusSize,
                    radiusSize, radiusSize, radiusSize, radiusSize
                )
                setStroke(borderThickness, selectedColor)
            }
            root.background = drawable

            val monthlyPrice = getMonthlyPrice(item)
            // The discount is the share saved against the weekly-based estimate, rounded up. An
            // estimate of 8.00 and an item price of 6.00 save 2.00, so ceil(2 / 8 * 100) = 25. A
            // negative saving yields null, and the promoted label keeps its existing text.
            val discountPercentage = monthlyPrice?.let {
                val getMonthlyPrice = getMonthlyPrice(item)
                val saved = getMonthlyPrice?.minus(getPriceAmountMicros(item.sku.productDetails) / 1E06F)
                    ?.takeIf { it >= 0 }
                saved?.let {
                    ceil(saved / monthlyPrice * 100).toInt()
                }
            }
            val productId = item.sku.productDetails.productId
            // The item is promoted when its product id contains any entry of firstPromotedItems as
            // a substring. A null source or list counts as not promoted.
            val isHotProduct = productSource?.firstPromotedItems?.any {
                productId.contains(it)
            } ?: false
            tvPromoted.isVisible = isHotProduct && !isTrial
            discountPercentage?.let {
                val offStr = context.getString(R.string.off)
                tvPromoted.text = buildString {
                    append("$it% ")
                    append(offStr.uppercase())
                }
            }
            tvPurchased.isVisible = isTrial
            tvPackageName.text = product?.packageName() ?: item.displayName
            tvPricePerUnit.text = product?.formatUnitPrice(item)
            tvPrice.text = item.formattedPrice()

            // The period text is the first line of the product description with every "%@" removed
            // and whitespace trimmed, or empty when that text is unavailable.
            val priceRegex = product?.description()?.replace("%@", "")?.split("\n")?.firstOrNull()?.trim()
            tvPeriod.text = priceRegex?.toString() ?: ""
            tvStrikePrice.apply {
                val monthlyPrice = getMonthlyPrice(item)
                // The reference price is the weekly-based estimate rounded up to a whole amount.
                // The view is hidden when no estimate exists.
                val strikePrice = monthlyPrice?.let { formatCurrencyWhole(item.sku.productDetails, ceil(it)) }
                isVisible = strikePrice != null
                this.text = strikePrice.toString()
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            val trialPeriod = product?.freeTrialText()
            val isTrialAvailable = isSkuTrialAvailable(item)
            tvFreeTrial.apply {
                text = trialPeriod
                visibility = if (isTrialAvailable) View.VISIBLE else View.INVISIBLE
            }

            tvFreeTrial.apply {
                if (isTrialAvailable) {
                    topContent.translationY = 0f
                } else {
                    // Measure with a placeholder so the offset also applies when there is no trial text
                    val currentText = text
                    if (currentText.isNullOrEmpty()) {
                        text = " "
                    }
                    // Measuring with unspecified specs gives the label's natural height. Half of
                    // that height plus the top margin moves topContent down, so a height of 40 and
                    // a margin of 8 give an offset of 24. The original text is restored
                    // afterwards.
                    measure(0, 0)
                    topContent.translationY =
                        ((measuredHeight + (layoutParams as ViewGroup.MarginLayoutParams).topMargin) / 2f)
                    text = currentText
                }
            }
        }
    }

    /**
     * Estimates a price for longer periods from the first weekly item in skus: the micros are
     * divided by a million, then multiplied by 4 for monthly, 12 for quarter or 52 for yearly. A
     * weekly price of 2,500,000 micros gives 10.0 monthly and 130.0 yearly. With no weekly item,
     * or for any other period, it returns null.
     */
    fun getMonthlyPrice(skuInfo: SkuInfo): Float? {
        val mondaySku = skus.firstOrNull { it.isWeeklySku() } ?: return null
        val mondayPrice = getPriceAmountMicros(mondaySku.sku.productDetails) / 1E06F
        return when {
            skuInfo.isMonthlySku() -> 4 * mondayPrice
            skuInfo.isYearlySku() -> 52 * mondayPrice
            skuInfo.isQuarterSku() -> 12 * mondayPrice
            else -> null
        }
    }
}
