package unnamed

import co.solvaza.library.objects.IAPItem

/** The in-app products as remote config lists them. */
object IapConfig {
    /** The item store config's products. */
    fun items(): List<IAPItem> = IAPItem.parseList(RemoteConfigs.getItemStoreConfigJson())

    /** The credit pack configured for this SKU (and feature), or null. */
    fun findProduct(sku: String, feature: String?) = RemoteConfigs.findSkuDetail(sku, feature)
}
