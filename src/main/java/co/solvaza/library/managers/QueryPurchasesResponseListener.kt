package co.solvaza.library.managers

import co.solvaza.library.objects.BillingStatus
import co.solvaza.library.utils.BillingUtils
import unnamed.BillingResponse
import unnamed.BillingStatusHolder
import unnamed.CoroutineBuilders
import unnamed.CoroutineHelpers
import unnamed.MainDispatcher
import unnamed.PurchaseQueryListener

class QueryPurchasesResponseListener(val manager: BillingClientManager) : PurchaseQueryListener {
    /**
     * Response code 0 is success. An empty purchase list is passed on as null, and both cases run
     * handlePurchases on the main dispatcher.
     */
    override fun onQueryPurchasesResponse(result: BillingResponse, purchaseLists: List<*>) {
        if (result.responseCode == 0) {
            if (purchaseLists.isNotEmpty()) {
                CoroutineBuilders.launch(
                    CoroutineHelpers.scopeOf(MainDispatcher.instance),
                    null,
                    null,
                    { manager.handlePurchases(purchaseLists) },
                    3
                )
                return
            }
            CoroutineBuilders.launch(
                CoroutineHelpers.scopeOf(MainDispatcher.instance),
                null,
                null,
                { manager.handlePurchases(null) },
                3
            )
            return
        }
        // On any other code, purchase status becomes LOAD_PURCHASE_FAIL and the check falls back
        // to the cached sku details and tracking storage.
        val statusLiveData = manager.statusLiveData
        (statusLiveData.getValue() as BillingStatusHolder?)?.purchaseStatus = BillingStatus.LOAD_PURCHASE_FAIL
        statusLiveData.postValue(statusLiveData.getValue())
        BillingUtils.checkPurchaseWhenError(
            manager,
            manager.skuDetailsList,
            manager.trackingStorage
        )
    }
}
