/*
 * Adapter for premium SKU rows that binds through the base adapter and then replaces the price and
 * period views. What it shows depends on whether the SKU matches a configured product that has a
 * period.
 */
package unnamed

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import android.content.Context
import androidx.core.view.isVisible
import co.solvaza.library.objects.SkuInfo

class PremiumSkuItemAdapter(
    context: Context,
    config: DirectStoreScreenConfig?,
    directStoreStyle: DirectStoreStyle,
) : PremiumSkuAdapter(context, config, directStoreStyle) {

    /**
     * Prefers the given unit price, and falls back to the full formatted price only when that unit
     * price is null.
     */
    override fun formatPriceLabel(item: SkuInfo, unitPrice: String?): String {
        return unitPrice ?: formatPrice(item)
    }

    override fun bindViewHolder(
        holder: RecyclerHolder,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isSelected: Boolean,
        badgeText: String?,
        isHighlighted: Boolean,
        showDiscount: Boolean,
        showPerMonth: Boolean,
    ) {
        // Narrows the holder to PremiumAdapterViewHolder4 and forwards every argument; a holder of
        // any other type throws ClassCastException.
        bindHolder(
            holder as PremiumAdapterViewHolder4,
            position,
            item,
            price,
            subscriptionPeriod,
            displayName,
            description,
            isSelected,
            badgeText,
            isHighlighted,
            showDiscount,
            showPerMonth,
        )
    }
    override fun bindHolder(
        holder: PremiumAdapterViewHolder4,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isSelected: Boolean,
        badgeText: String?,
        isHighlighted: Boolean,
        showDiscount: Boolean,
        showPerMonth: Boolean,
    ) {
        // The base binding runs first, so the price text and period visibility set below replace
        // whatever it wrote.
        super.bindHolder(
            holder, position, item, price, subscriptionPeriod, displayName, description,
            isSelected, badgeText, isHighlighted, showDiscount, showPerMonth,
        )

        val productConfig = productIdProvider?.let { findMatchingProduct(it, item) }
        // This is true when there is no product id provider, no product matches the item, or the
        // match has no period. So a matched product with a period shows the unit price and the
        // period label, and any other case shows the full price with the period hidden.
        val showYearly = productConfig?.period == null
        holder.binding.apply {
            tvPrice.text = if (showYearly) {
                formatPrice(item)
            } else {
                formatUnitPrice(productConfig, item)
            }
            tvPeriod.isVisible = !showYearly
        }
    }
}
