@file:JvmName("SubscriptionTermConfigKt")

package ai.fenribex.grammargpt.models

import co.solvaza.library.objects.SkuInfo

// Returns the first config whose item is contained in the SKU's product id.
fun SubscriptionTermConfig.findItemConfigs(skuInfo: SkuInfo): SubscriptionTermItemConfig? {
    val configs = this.configs ?: return null
    for (configItem in configs) {
        // Entries without an item are skipped rather than matched.
        val item = configItem.item ?: continue
        // This is a substring match, so list order decides the result when several items match.
        if (skuInfo.sku.productDetails.productId.contains(item)) {
            return configItem
        }
    }

    return null
}
