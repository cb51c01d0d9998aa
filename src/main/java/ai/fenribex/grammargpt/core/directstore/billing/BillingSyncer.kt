package ai.fenribex.grammargpt.core.directstore.billing

import androidx.lifecycle.asFlow
import co.solvaza.library.managers.BillingClientManager2
import co.solvaza.library.objects.BillingStatus
import co.solvaza.library.objects.StoreConfigItem
import co.solvaza.library.views.BaseApplication
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import unnamed.ProductSyncer
import unnamed.RemoteConfigs

// Re-queries SKUs from billing and notifies the application that billing state refreshed.
class BillingSyncer(private val billing: BillingClientManager2) : ProductSyncer {

    // True once the billing client is connected and product details are loaded.
    val readyState: Flow<Boolean> =
        combine(
            billing.statusLiveData.asFlow().map {
                // A null status counts as not connected.
                it?.connectStatus == BillingStatus.CONNECTED
            },
            billing.skuDetailsLiveData.asFlow().map {
                // A null or empty SKU list keeps readyState false.
                it != null && it.isNotEmpty()
            },
        ) { connected, skuValid -> connected && skuValid }.distinctUntilChanged()

    override fun refreshProducts() {
        // Skip only if the billing client is already connected and products are already loaded.
        val isConnected =
            billing.statusLiveData.value?.connectStatus == BillingStatus.CONNECTED
        val productsLoaded = billing.skuDetailsLiveData.value.orEmpty().isNotEmpty()
        if (isConnected && productsLoaded) return
        val jsonString = RemoteConfigs.getStoreConfigJson()
        // Product ids are the union of the items of every store config entry.
        val productIds = StoreConfigItem.parseList(jsonString)
            .flatMap { it.items }
            .distinct()
        // An empty parse leaves the current SKU list unchanged instead of clearing it.
        if (productIds.isNotEmpty()) {
            billing.updateSkuList(productIds)
        }
        // Listeners are notified even when no product ids were found; only the early return skips
        // this.
        BaseApplication.restartBillingManager(billing)
    }
}
