/*
 * Base store adapter that reorders its SKU list after a purchase, putting the bought package first
 * and capping the list's length.
 */
package ai.fenribex.grammargpt.ui.direct_store

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseDirectStoreAdapter
import co.solvaza.library.views.base.BaseRecycleViewHolder
import kotlin.math.abs
import unnamed.ComparableUtils
import unnamed.DirectStoreConfig

abstract class AppBaseDirectStoreAdapter<R : BaseRecycleViewHolder>(items: List<SkuInfo> = ArrayList()) :
    BaseDirectStoreAdapter<R>(items, DirectStoreConfig.defaultConfig()) {

    // Orders the given SKU ahead of all other items
    class SkuInfoComparator(val skuInfo: SkuInfo) : Comparator<SkuInfo> {
        /**
         * Each side compares as true when its sku.d().b() differs from the target's, so matching
         * items sort apart from the rest. Because sortedWith is stable, tied items keep their
         * order.
         */
        override fun compare(o1: SkuInfo, o2: SkuInfo): Int = ComparableUtils.compareValues(
            skuInfo.sku.d().b() != o1.sku.d()
                .b(), skuInfo.sku.d().b() != o2.sku.d().b()
        )

    }

    fun notifyBoughtPackageItem(skuInfo: SkuInfo, fixedItemCount: Int?) {
        skuInfo.sku.d().b()
        getListItem().forEach { it.sku.d().b() }
        var list = listItem.sortedWith(SkuInfoComparator(skuInfo))
        list.find {
            skuInfo.sku.d().b() == it.sku.d().b()
        } ?: let { list = arrayListOf(skuInfo).apply { addAll(list) } }
        list.forEach {
            it.sku.d().b()
        }

        updateList(list.run {
            // Null means no cap. A negative count uses its magnitude, so -3 or 3 keeps at most
            // three items, and 0 leaves an empty list.
            val max = abs(fixedItemCount ?: Int.MAX_VALUE)
            if (size > max) {
                return@run subList(0, max)
            }
            return@run this
        })
    }

}
