/*
 * Screen event carrying one SkuInfo; toString renders it as SelectSku(sku=…).
 */
package unnamed

import co.solvaza.library.objects.SkuInfo

data class SelectSkuEvent(val sku: SkuInfo) : SkuScreenEvent() {
    override fun toString(): String = "SelectSku(sku=" + sku + ")"
}
