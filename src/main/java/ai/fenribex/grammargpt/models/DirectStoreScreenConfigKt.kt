/*
 * Matches a SKU to one of a screen's item configs and builds price strings from that config's
 * label or description. Prices start from the product's micros amount divided by a million, are
 * split over the config's week count where needed, and pass through formatPrice.
 */
package ai.fenribex.grammargpt.models

import ai.fenribex.grammargpt.ext.formatPrice
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.priceAmountMicros
import kotlin.text.R
import kotlin.text.d0
import unnamed.SkuPeriodHelper

fun DirectStoreScreenConfig.findItemConfigs(skuInfo: SkuInfo): DSItemConfigs? {
    // Only configs with a non-null item are tested; null configs or no match gives null.
    return this.configs?.firstOrNull { itemConfig ->
        itemConfig.item != null && skuInfo.sku.productDetails
            .productId.d0(itemConfig.item.orEmpty())
    }
}

fun DSItemConfigs.getFormattedPriceFromLabel(skuInfo: SkuInfo): String {
    val price = SkuPeriodHelper.priceText(skuInfo)
    val modLabel = this.label.orEmpty().R("%@", price)
    return modLabel
}

fun DSItemConfigs.getFormattedPricePerWeek(skuInfo: SkuInfo): String {
    // A null week divides by 1, so 4,990,000 micros with week 4 gives 1.2475 per week.
    val price = (skuInfo.sku.productDetails.priceAmountMicros() / 1_000_000f) / (this.week ?: 1)
    val s1 = skuInfo.sku.productDetails.formatPrice(price)
    return s1
}

fun DSItemConfigs.pricePerMonth(skuInfo: SkuInfo): String {
    // Multiplies the weekly figure by 4, so week 4 returns the full price and week 1 returns four
    // times it.
    val price =
        ((skuInfo.sku.productDetails.priceAmountMicros() / 1_000_000f) / (this.week ?: 1)) * 4
    val s = skuInfo.sku.productDetails.formatPrice(price)
    val modLabel = this.description.orEmpty().R("%@", s)
    return modLabel
}

fun DSItemConfigs.pricePerWeek(skuInfo: SkuInfo): String {
    val price = (skuInfo.sku.productDetails.priceAmountMicros() / 1_000_000f) / (this.week ?: 1)
    val s1 = skuInfo.sku.productDetails.formatPrice(price)
    val modLabel = this.description.orEmpty().R("%@", s1)
    return modLabel
}
