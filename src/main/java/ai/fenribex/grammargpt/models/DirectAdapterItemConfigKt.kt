/*
 * Returns the first config whose name and item are both non-empty and whose item text occurs
 * inside the SKU's product id; a null list or no match gives null.
 */
package ai.fenribex.grammargpt.models

import co.solvaza.library.objects.SkuInfo

fun List<DirectAdapterItemConfig>?.findItemConfig(skuInfo: SkuInfo): DirectAdapterItemConfig? {
    return this?.firstOrNull { itemConfig ->
        itemConfig.name?.isNotEmpty() == true && itemConfig.item?.isNotEmpty() == true && skuInfo.sku.productDetails
            .productId.contains(itemConfig.item.orEmpty())
    }
}
