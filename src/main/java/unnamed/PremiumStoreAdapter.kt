/*
 * Fills in one premium store plan card. Each card shows its title, price and period line, with
 * text sizes picked from the screen width. An optional highlight banner comes from the style set
 * loaded for DS_PREMIUM_3_2_3. The banner's colours depend on whether the SKU's banner config
 * matches the screen config's first or second promoted item lists.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter323Binding
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.solvaza.library.objects.SkuInfo

class PremiumStoreAdapter(
    val directStore: DirectStoreScreenConfig?,
) : BaseSkuAdapter() {
    /**
     * Loaded once per adapter instance and may be null, in which case no card ever shows a banner.
     */
    val styles = DirectStoreStyles.filterDirectAdapterItems(DirectStoreStyle.DS_PREMIUM_3_2_3)

    override fun getLayoutId(): Int = R.layout.item_premium_adapter_3_2_3

    override fun createViewHolder(itemView: View): RecyclerHolder {
        val inflater = LayoutInflater.from(itemView.context)
        // The binding is inflated into the supplied parent with attachToRoot false, and the holder
        // keeps it for bindItem.
        val binding = ItemPremiumAdapter323Binding.inflate(inflater, itemView as ViewGroup, false)
        return PremiumItemViewHolder(binding)
    }

    override fun bindItem(
        holder: RecyclerHolder,
        index: Int,
        sku: SkuInfo,
        price: String,
        period: String,
        title: String,
        description: String,
        isPopular: Boolean,
        badge: String,
        isPurchased: Boolean,
        isSelected: Boolean,
        isEnabled: Boolean,
    ) {
        val viewHolder = holder as PremiumItemViewHolder
        val binding = viewHolder.binding
        val context = binding.root.context
        // A null screen config or no matching product falls back to the SKU's own display name and
        // an empty period line.
        val product = directStore?.findMatchingProduct(sku)
        val timeUnitName = product?.calPriceUnit()
        // A unit ordinal is shifted by one so that ordinal 0 becomes 1, while a missing product or
        // unit gives -1. A value of 1 implies the product was found, which makes the non-null
        // assertion below hold.
        val calPriceUnitOrdinal = timeUnitName?.ordinal?.plus(1) ?: -1
        val periodText = when {
            calPriceUnitOrdinal == 1 -> product!!.formatSubtitle(sku)
            product == null -> ""
            else -> product.formatPrice(sku) ?: ""
        }
        val titleText = product?.title() ?: sku.displayName
        binding.tvTitle.text = titleText
        binding.tvPrice.text = price

        // A purchased plan replaces the period text with the purchased label, whatever its unit.
        val priceText = if (isPurchased) {
            binding.root.resources.getString(R.string.purchased)
        } else {
            periodText
        }
        binding.tvPeriodPrice.text = priceText

        val defaultTextColor = ContextCompat.getColor(context, R.color.color_daynight_white)
        val defaultTextDarkColor = ContextCompat.getColor(context, R.color.color_daynight_black)
        val radius = context.resources.getDimensionPixelSize(R.dimen.space_8).toFloat()
        val strokeWidth = context.resources.getDimensionPixelSize(R.dimen.space_1)

        val defaultDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(defaultTextColor)
            cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
            setStroke(strokeWidth, defaultTextDarkColor)
        }

        // This plain rounded, stroked background is what stays on cards that end up with no banner
        // config.
        binding.viewBackground.background = defaultDrawable

        // Items share the screen width, at most three per row
        val displayMetrics = context.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val itemCount = items.size
        // With 2 items and a 1080 px wide screen, each item is 540 px wide. No items (0) falls
        // back to 3 columns, so the division never uses zero.
        val columnCount = if (itemCount in 1..3) itemCount else 3
        val itemWidth = screenWidth / columnCount

        // Width is converted to dp, so 1080 px over 3 columns at density 3 gives 120 dp, which is
        // not small. At density 3.5 it gives about 103 dp, which is small.
        val isSmallScreen = (itemWidth / displayMetrics.density) < 110f

        if (isSmallScreen) {
            binding.tvTitle.setTextSize(11f)
            binding.tvPrice.setTextSize(14f)
            binding.tvPeriodPrice.setTextSize(10f)
        } else {
            binding.tvTitle.setTextSize(14f)
            binding.tvPrice.setTextSize(18f)
            binding.tvPeriodPrice.setTextSize(12f)
        }

        // When no banner config matches this SKU, the banner is hidden and binding stops here.
        // Hiding it is needed because recycled holders may still show a banner from an earlier
        // item.
        val bannerConfig = styles?.let { findAdapterItemByItemName(sku, it) }
        val bannerView = binding.tvHighlight
        if (bannerConfig == null) {
            ViewUtils.hide(bannerView)
            return
        }

        val bestValueItems = directStore?.firstPromotedItems ?: emptyList()
        val firstPlaceItems = directStore?.secondPromotedItems ?: emptyList()
        // The best value check is placed first in the when below, so a config matching both lists
        // gets the goldenrod style.
        val isBestValue = bestValueItems.any { item -> bannerConfig.item?.contains(item) == true }
        val isFirstPlace = firstPlaceItems.any { item -> bannerConfig.item?.contains(item) == true }
        val bannerRadius = context.resources.getDimensionPixelSize(R.dimen.space_4).toFloat()

        binding.viewBackground.background = TypeSwitchFactory.createRoundedDrawable(
            color = defaultTextColor,
            strokeColor = defaultTextDarkColor,
            cornerRadius = radius,
            strokeWidth = strokeWidth,
        )
        when {
            isBestValue -> {
                bannerView.background = TypeSwitchFactory.createRoundedDrawable(
                    color = ContextCompat.getColor(context, R.color.goldenrod),
                    strokeColor = defaultTextDarkColor,
                    cornerRadius = bannerRadius,
                    strokeWidth = strokeWidth,
                )
                bannerView.setTextColor(ContextCompat.getColor(context, R.color.black))
                bannerView.text = bannerConfig.title
                applyTextStyle(bannerView, isSmallScreen)
                ViewUtils.show(bannerView)
            }

            isFirstPlace -> {
                bannerView.background = TypeSwitchFactory.createRoundedDrawable(
                    color = ContextCompat.getColor(context, R.color.color_daynight_white),
                    strokeColor = defaultTextDarkColor,
                    cornerRadius = bannerRadius,
                    strokeWidth = strokeWidth,
                )
                bannerView.setTextColor(ContextCompat.getColor(context, R.color.color_daynight_black))
                bannerView.text = bannerConfig.title
                applyTextStyle(bannerView, isSmallScreen)
                ViewUtils.show(bannerView)
            }

            else -> ViewUtils.hide(bannerView)
        }
    }

    companion object {
        /**
         * Text size and horizontal padding switch together. Padding is given in dp and converted
         * with the density, so 4 dp at density 2.75 becomes 11 px.
         */
        fun applyTextStyle(textView: TextView, isSmallScreen: Boolean) {
            val scale = textView.resources.displayMetrics.density
            if (isSmallScreen) {
                textView.setTextSize(11f) // Smaller text
                textView.setPadding((4 * scale).toInt(), 0, (4 * scale).toInt(), 0)
            } else {
                textView.setTextSize(14f) // Normal text
                textView.setPadding((8 * scale).toInt(), 0, (8 * scale).toInt(), 0)
            }
        }
    }
}
