package unnamed

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.getFormattedPrice

/** The plan's full price as the store formats it. */
object SkuPriceFormatter {
    fun priceText(item: SkuInfo): String = item.sku.productDetails.getFormattedPrice()
}
