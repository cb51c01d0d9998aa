package unnamed

import co.solvaza.library.objects.SkuInfo

/** The adapter item config of a paywall style (an entry of the remote directAdapterItemConfigs). */
typealias AdapterItemConfig = DirectAdapterItemConfig

/**
 * The style's adapter config for a plan: entries with an empty name or item never match, the
 * first entry whose item is part of the product id wins.
 */
object AdapterItemConfigLookup {
    fun find(configs: List<AdapterItemConfig>, skuInfo: SkuInfo): AdapterItemConfig? = configs.firstOrNull {
        !it.name.isNullOrEmpty() && !it.item.isNullOrEmpty() &&
            skuInfo.sku.productDetails.productId.contains(it.item)
    }

    fun findConfig(configs: List<AdapterItemConfig>, skuInfo: SkuInfo) = find(configs, skuInfo)
}
