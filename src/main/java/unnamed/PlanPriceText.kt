package unnamed

import ai.fenribex.grammargpt.core.common.ext.getFormattedCurrency
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.getPriceMicros

/**
 * The plan's subtitle with its price per period unit in place of "%@": a price of 48 over
 * periodCount 12 shows 4 (no period count divides by 1).
 */
fun formatPrice(info: PriceInfo, skuInfo: SkuInfo): String {
    val price = skuInfo.sku.productDetails.getPriceMicros() / 1e6f
    val pricePerUnit = price / (info.periodCount ?: 1)
    return skuInfo.sku.productDetails.getFormattedCurrency(pricePerUnit).let {
        (info.subtitle ?: "").replace("%@", it)
    }
}
