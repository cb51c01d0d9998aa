package ai.fenribex.grammargpt.feature.directstore.directstoreb2s01

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.feature.directstore.directstore10.Premium101Adapter
import android.content.Context
import android.view.View
import co.solvaza.library.objects.SkuInfo
import unnamed.DirectStoreItemMapper
import unnamed.DirectStoreScreenConfig
import unnamed.SkuPriceFormatter

/**
 * PremiumB2S01Adapter customizes the base directstore10 adapter
 * to support period logic:
 * - If period mapping is null: show only price without period text
 * - If period mapping exists: show formatted price followed by period text
 */
class PremiumB2S01Adapter(
    context: Context,
    directStoreScreenConfig: DirectStoreScreenConfig?,
    directStoreStyle: DirectStoreStyle
) : Premium101Adapter(context, directStoreScreenConfig, directStoreStyle) {

    /**
     * A non-null pricePerWeek is used as given; only when it is null does the full SKU price text
     * from SkuPriceFormatter apply.
     */
    override fun formatPrice(item: SkuInfo, pricePerWeek: String?): String {
        return pricePerWeek ?: SkuPriceFormatter.priceText(item)
    }

    override fun onBindView(
        holder: Premium101Adapter.DirectStoreHolder,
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
        // The base bind runs first, so the tvPrice and tvPeriod values set below replace whatever
        // the base adapter wrote.
        super.onBindView(
            holder = holder,
            position = position,
            item = item,
            price = price,
            subscriptionPeriod = subscriptionPeriod,
            displayName = displayName,
            description = description,
            isPromoted = isPromoted,
            trialDuration = trialDuration,
            isPurchased = isPurchased,
            isSubscriptionSkuType = isSubscriptionSkuType,
            isDisabled = isDisabled,
            isTestingMode = isTestingMode
        )

        // With no screen config there is no item config, so hasPeriod is false.
        val skuConfig = directStoreScreenConfig?.let {
            DirectStoreItemMapper.createItemConfig(it, item)
        }

        // hasPeriod is false when the config or its periodValue is null. The row then shows the
        // plain price and the period text is hidden.
        val hasPeriod = skuConfig?.periodCount != null

        with(holder.binding) {
            // Set price text based on period setting
            tvPrice.text = if (hasPeriod) DirectStoreItemMapper.priceLabel(skuConfig, item) else SkuPriceFormatter.priceText(item)
            // Show period text only when period exists; hide when null
            tvPeriod.visibility = if (hasPeriod) View.VISIBLE else View.GONE
        }
    }
}
