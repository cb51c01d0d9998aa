/*
 * Makes a direct-store activity that keeps the store hidden, ignores purchase-enable toggles,
 * shows only SKUs configured for the current store style, and clicks the first promoted one after
 * updates. Loaded purchases pass through a lazily built ConsumablePurchaseFlow, created with this
 * activity, before the parent's handling runs.
 */
package unnamed

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.base.ConsumablePurchaseFlow
import androidx.viewbinding.ViewBinding
import co.solvaza.library.objects.SkuInfo
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase

abstract class DirectStoreBillingBase<B : ViewBinding>(
    clazz: Class<B>
) : CommonBaseDirectStoreActivity<B>(clazz) {
    final override fun shouldShowStore(): Boolean = false

    final override fun setPurchaseEnabled(enabled: Boolean) {}

    final override fun filterOutPromotedSkus(list: List<SkuInfo>): List<SkuInfo> {
        val directStoreStyle = directStoreStyle.value
        val skipSubs = MainApplication.premiumManager.isPremium()
        val configs = RemoteConfigs.consumableCreditConfigs
        val creditConfig = configs.firstOrNull { it.name == directStoreStyle }
        // If no config matches the style, the ID set is empty and every SKU is dropped; entries
        // with a null item are skipped.
        val creditConfigIds = creditConfig?.configs?.mapNotNull { it.item }?.toSet() ?: emptySet()

        // Keep only SKUs configured for the current store style; subscriptions are hidden when skipSubs is set
        return list.filter { sku ->
            val productId = sku.sku.productDetails.productId
            val typeFlag = sku.sku.productDetails.productType == BillingClient.ProductType.SUBS
            // Premium example: a configured SUBS product is dropped, and a configured non-SUBS
            // product is kept.
            creditConfigIds.contains(productId) && (!skipSubs || !typeFlag)
        }
    }

    final override fun onStoreItemsLoaded(purchaseList: MutableList<Purchase>) {
        // super runs directly only when the flow is enabled and handlePurchaseUpdated returns
        // false; when it returns true, the lambda sets a non-null SKU as selectedSku and then
        // calls super.
        if (purchaseFlow.isEnabled && !purchaseFlow.handlePurchaseUpdated(purchaseList) { sku ->
                if (sku != null) {
                    selectedSku = sku
                }
                super.onStoreItemsLoaded(purchaseList)
            }
        ) {
            super.onStoreItemsLoaded(purchaseList)
        }
    }

    override fun onStoreItemsUpdated(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>
    ) {
        super.onStoreItemsUpdated(fullSkuDetail, showingSkuDetail)
        val newList = filterOutPromotedSkus(showingSkuDetail)
        // The index is taken within the filtered list, so filtered [A, B-promoted] passes position
        // 1 together with B.
        val promotedPosition = newList.indexOfFirst { it.isPromoted }
        if (promotedPosition >= 0) {
            getStoreData()?.onItemClick?.invoke(promotedPosition, newList[promotedPosition])
        }
    }

    val purchaseFlow: ConsumablePurchaseFlow by lazy {
        ConsumablePurchaseFlow(this)
    }
}
