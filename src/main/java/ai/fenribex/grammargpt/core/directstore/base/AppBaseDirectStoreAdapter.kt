/*
 * Reorders the direct store's SKU list after a purchase so the bought product comes first.
 * SkuComparator ranks entries by whether their product id matches it, and notifyBoughtPackageItem
 * sorts with it, prepends the SKU if absent, caps the size and hands the result to updateList.
 */
package ai.fenribex.grammargpt.core.directstore.base

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseDirectStoreAdapter
import co.solvaza.library.views.base.BaseRecycleViewHolder
import kotlin.math.abs

abstract class AppBaseDirectStoreAdapter<R : BaseRecycleViewHolder>(items: MutableList<SkuInfo> = arrayListOf()) :
    BaseDirectStoreAdapter<R>(items) {
    class SkuComparator(val sku: SkuInfo) : Comparator<SkuInfo> {
        override fun compare(first: SkuInfo, second: SkuInfo): Int {
            // Booleans order false before true, so matches rank first, and stable sortedWith keeps
            // the rest in their order.
            return compareValues(
                sku.sku.productDetails.productId != first.sku.productDetails.productId,
                sku.sku.productDetails.productId != second.sku.productDetails.productId,
            )
        }
    }

    fun notifyBoughtPackageItem(skuInfo: SkuInfo, fixedItemCount: Int?) {
        val targetSkuId = skuInfo.sku.productDetails.productId
        val currentSkuList = listItem.map { it.sku.productDetails.productId }
        var sortedSkuList = listItem.sortedWith(SkuComparator(skuInfo))
        val targetSku = sortedSkuList.find { skuInfo.sku.productDetails.productId == it.sku.productDetails.productId }
        if (targetSku == null) {
            val tmp = arrayListOf(skuInfo)
            tmp.addAll(sortedSkuList)
            sortedSkuList = tmp
        }
        sortedSkuList.map { it.sku.productDetails.productId }
        // Null means no cap and a negative count is made positive; e.g. A, B, C with B bought and
        // count 2 becomes B, A.
        val size = abs(fixedItemCount ?: Int.MAX_VALUE)
        updateList(if (sortedSkuList.size > size) sortedSkuList.subList(0, size) else sortedSkuList)
    }
}
