package co.solvaza.library.objects

import co.solvaza.library.utils.getFormattedPrice
import unnamed.SkuDetail

/**
 * A store product matched with its item of the remote item store config, as a paywall row shows
 * it.
 */
data class SkuInfo(val sku: SkuDetail, val item: IAPItem) {
    /** The config title, else the store's product name. */
    val displayName: String
        get() = item.title ?: sku.productDetails.name

    val description: String
        get() = sku.productDetails.description

    /** The store price, the recurring one for a subscription. */
    val formattedPrice: String
        get() = sku.productDetails.getFormattedPrice()

    val isPromoted: Boolean
        get() = item.isPromoted
}
