/*
 * Binds each SkuInfo of a direct-store list into an item_direct_store_322 row, styled by an
 * optional DirectStoreScreenConfig. BaseSkuAdapter calls getLayoutId and createHolder, then passes
 * each item with precomputed strings to bindHolder. bindHolder checks whether the product is
 * promoted and looks up a matching configured product through ArrayMath. That match supplies the
 * title, per-period price and billed-period text. Without a match, the row falls back to the SKU's
 * own name or to empty text.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.model.CalPriceUnit
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemDirectStore322Binding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import co.solvaza.library.objects.SkuInfo

class DirectStoreAdapter(
    val premiumConfig: DirectStoreScreenConfig?,
) : BaseSkuAdapter() {
    init {
        val mockItems = RemoteConfigs.itemStoreConfig
        RemoteConfigs.filterDirectAdapterItems(DirectStoreStyle.DS_PREMIUM_3_2)
    }

    override fun getLayoutId() = R.layout.item_direct_store_322

    /**
     * Inflates a fresh row with the given view as parent but not attached to it; the view must be
     * a ViewGroup or the cast throws.
     */
    override fun createHolder(view: View): RecyclerHolder =
        DirectStoreViewHolder(ItemDirectStore322Binding.bind(LayoutInflater.from(view.context).inflate(R.layout.item_direct_store_322, view as ViewGroup, false)))

    override fun bindHolder(
        holder: RecyclerHolder,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isTrialState: Boolean,
        subcriptionTitle: String?,
        isPurchased: Boolean,
        isAnnualPlan: Boolean,
        isMonthlyPlan: Boolean,
    ) {
        with((holder as DirectStoreViewHolder).binding) {
            val context = rootLayout.context
            // A case-sensitive substring test: with firstPromotedItems ["yearly"], product id
            // "pro_yearly_01" is promoted, while a null config or null list gives false.
            val isPromotedItem = premiumConfig?.firstPromotedItems?.any { item.sku.productDetails.productId.contains(it, ignoreCase = false) } == true
            // isInvisible keeps the badge's space in the layout rather than removing it.
            tvBestValue.isInvisible = !isPromotedItem

            // Find matching product for title and price display
            val matchingProduct = premiumConfig?.let { ArrayMath.findMatchingProduct(it, item) }

            tvPackageTitle.text = matchingProduct?.title ?: item.displayName

            // Update price per period text
            val priceText = when {
                // Branch order matters: a purchased item shows the purchased label even when it
                // matches a monthly product. Other monthly matches use formatSubtitle, other
                // matches use formatPrice, and no match sets null, which clears text left by a
                // previous bind of this holder.
                isPurchased -> context.getString(R.string.purchased)
                matchingProduct?.unit == CalPriceUnit.MONTH -> {
                    ArrayMath.formatSubtitle(matchingProduct, item)
                }
                else -> {
                    if (matchingProduct != null) {
                        ArrayMath.formatPrice(matchingProduct, item)
                    } else {
                        null
                    }
                }
            }

            tvPackagePricePerPeriod.text = priceText

            val backgroundRes = if (isPromotedItem) {
                R.drawable.bg_item_promoted_ds322
            } else {
                R.drawable.bg_item_button_secondary_radius_16_divider
            }
            llPackageContainer.background = ContextCompat.getDrawable(context, backgroundRes)

            // Show the trial label only for trial SKUs
            tvDayTrial.isInvisible = !item.isTrialSku()

            tvPackagePrice.text = item.formatPrice()

            // Update billed period text
            tvBilledPerPeriod.text = matchingProduct?.billedPeriod
        }
    }
}
